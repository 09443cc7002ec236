// Stand-in for the game's Blocks, with the game's friction and jump factors.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block(false, false, 0.6f, 1.0f);
    public static final Block STONE = new Block(true, false, 0.6f, 1.0f);
    public static final Block ICE = new Block(true, false, 0.98f, 1.0f);
    public static final Block HONEY_BLOCK = new Block(true, false, 0.6f, 0.5f);
    public static final Block WATER = new Block(false, true, 0.6f, 1.0f);

    private Blocks() {
    }
}
