// Stand-in for the game's EndermanModel: a humanoid.
package net.minecraft.client.model.monster.enderman;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

public class EndermanModel<S extends EntityRenderState> extends HumanoidModel<S> {
}
