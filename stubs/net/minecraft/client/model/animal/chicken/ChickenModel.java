// Stand-in for the game's ChickenModel: a model no ragdoll is registered for.
package net.minecraft.client.model.animal.chicken;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

public class ChickenModel extends EntityModel<EntityRenderState> {
    public ChickenModel() {
        super(ModelPart.withChildren("head", "body", "right_leg", "left_leg", "right_wing", "left_wing"));
    }
}
