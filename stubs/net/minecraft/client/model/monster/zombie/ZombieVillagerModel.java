// Stand-in for the game's ZombieVillagerModel: a humanoid with a villager's head.
package net.minecraft.client.model.monster.zombie;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

public class ZombieVillagerModel<S extends EntityRenderState> extends HumanoidModel<S> {
}
