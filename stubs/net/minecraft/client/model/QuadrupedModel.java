// Stand-in for the game's QuadrupedModel: head, body and four legs; the cow's model.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

public class QuadrupedModel<S extends EntityRenderState> extends EntityModel<S> {
    public QuadrupedModel() {
        super(ModelPart.withChildren("head", "body", "right_hind_leg", "left_hind_leg", "right_front_leg", "left_front_leg"));
    }
}
