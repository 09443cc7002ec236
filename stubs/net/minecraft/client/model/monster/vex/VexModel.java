// Stand-in for the game's VexModel: head, body, arms and legs.
package net.minecraft.client.model.monster.vex;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

public class VexModel extends EntityModel<EntityRenderState> {
    public VexModel() {
        super(ModelPart.withChildren("head", "body", "right_arm", "left_arm", "right_leg", "left_leg"));
    }
}
