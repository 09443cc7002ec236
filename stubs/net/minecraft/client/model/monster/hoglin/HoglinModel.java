// Stand-in for the game's HoglinModel: head, body and four legs.
package net.minecraft.client.model.monster.hoglin;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

public class HoglinModel extends EntityModel<EntityRenderState> {
    public HoglinModel() {
        super(ModelPart.withChildren("head", "body", "right_hind_leg", "left_hind_leg", "right_front_leg", "left_front_leg"));
    }
}
