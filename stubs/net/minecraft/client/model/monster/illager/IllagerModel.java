// Stand-in for the game's IllagerModel: head with hat, body, arms and legs.
package net.minecraft.client.model.monster.illager;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

public class IllagerModel extends EntityModel<EntityRenderState> {
    public IllagerModel() {
        super(ModelPart.withChildren("head", "hat", "body", "arms", "right_arm", "left_arm", "right_leg", "left_leg"));
    }
}
