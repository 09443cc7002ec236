// Stand-in for the game's VillagerModel: head with hat, body with jacket, folded arms and legs.
package net.minecraft.client.model.npc;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

public class VillagerModel extends EntityModel<EntityRenderState> {
    public VillagerModel() {
        super(ModelPart.withChildren("head", "hat", "hat_rim", "body", "jacket", "arms", "right_leg", "left_leg"));
    }
}
