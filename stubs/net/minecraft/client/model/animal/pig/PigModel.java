// Stand-in for the game's PigModel: a quadruped.
package net.minecraft.client.model.animal.pig;

import net.minecraft.client.model.QuadrupedModel;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

public class PigModel extends QuadrupedModel<EntityRenderState> {
}
