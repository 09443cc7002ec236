// Stand-in for the game's ZombieModel: a humanoid.
package net.minecraft.client.model.monster.zombie;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

public class ZombieModel<S extends EntityRenderState> extends HumanoidModel<S> {
}
