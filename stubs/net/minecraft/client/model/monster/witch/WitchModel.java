// Stand-in for the game's WitchModel: head, body with jacket, folded arms and legs.
package net.minecraft.client.model.monster.witch;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

public class WitchModel extends EntityModel<EntityRenderState> {
    public WitchModel() {
        super(ModelPart.withChildren("head", "body", "jacket", "arms", "right_leg", "left_leg"));
    }
}
