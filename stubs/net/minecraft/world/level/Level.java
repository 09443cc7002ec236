// Stand-in for the game's Level, reduced to the side it runs on.
package net.minecraft.world.level;

public abstract class Level {
    public abstract boolean isClientSide();
}
