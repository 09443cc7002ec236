// Stand-in for the game's SkeletonModel: a humanoid.
package net.minecraft.client.model.monster.skeleton;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

public class SkeletonModel<S extends EntityRenderState> extends HumanoidModel<S> {
}
