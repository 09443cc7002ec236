// Stand-in for the game's DrownedModel: a zombie's model.
package net.minecraft.client.model.monster.zombie;

import net.minecraft.client.renderer.entity.state.EntityRenderState;

public class DrownedModel extends ZombieModel<EntityRenderState> {
}
