// Stand-in for the game's OverlayTexture: the packed overlay of an entity that is not hurt.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    public static final int NO_OVERLAY = 10 << 16;

    private OverlayTexture() {
    }
}
