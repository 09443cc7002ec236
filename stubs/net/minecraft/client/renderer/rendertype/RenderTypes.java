// Stand-in for the game's RenderTypes.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public final class RenderTypes {
    private RenderTypes() {
    }

    public static RenderType entityCutout(Identifier texture) {
        // A bare record made per call, lacking the game's shader and draw state.
        return new RenderType("entity_cutout", texture);
    }
}
