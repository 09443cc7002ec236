// Stand-in for the game's PlayerModel: a humanoid with an outer layer.
package net.minecraft.client.model.player;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

public class PlayerModel extends HumanoidModel<EntityRenderState> {
    public final ModelPart jacket;
    public final ModelPart rightSleeve;
    public final ModelPart leftSleeve;

    public PlayerModel() {
        // Lacks the pants layers over both legs that the game's PlayerModel has.
        super("jacket", "right_sleeve", "left_sleeve");
        jacket = root.getChild("jacket");
        rightSleeve = root.getChild("right_sleeve");
        leftSleeve = root.getChild("left_sleeve");
    }
}
