// Stand-in for the game's LightTexture, reduced to packing block and sky light into one int.
package net.minecraft.client.renderer;

public final class LightTexture {
    private LightTexture() {
    }

    public static int pack(int blockLight, int skyLight) {
        return blockLight << 4 | skyLight << 20;
    }
}
