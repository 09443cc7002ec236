// Stand-in for the game's GoatModel: a quadruped.
package net.minecraft.client.model.animal.goat;

import net.minecraft.client.model.QuadrupedModel;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

public class GoatModel extends QuadrupedModel<EntityRenderState> {
}
