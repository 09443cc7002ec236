// Stand-in for the game's SheepModel: a quadruped.
package net.minecraft.client.model.animal.sheep;

import net.minecraft.client.model.QuadrupedModel;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

public class SheepModel extends QuadrupedModel<EntityRenderState> {
}
