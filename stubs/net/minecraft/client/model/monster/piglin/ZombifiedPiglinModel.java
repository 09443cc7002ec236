// Stand-in for the game's ZombifiedPiglinModel: a humanoid.
package net.minecraft.client.model.monster.piglin;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

public class ZombifiedPiglinModel extends HumanoidModel<EntityRenderState> {
}
