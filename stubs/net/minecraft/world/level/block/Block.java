// Stand-in for the game's Block: whether it stops motion or holds fluid, and how slippery and
// springy its top is.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final boolean hasCollision;
    private final boolean liquid;
    private final float friction;
    private final float jumpFactor;
    private final BlockState defaultState = new BlockState(this);

    public Block(boolean hasCollision, boolean liquid, float friction, float jumpFactor) {
        this.hasCollision = hasCollision;
        this.liquid = liquid;
        this.friction = friction;
        this.jumpFactor = jumpFactor;
    }

    public boolean hasCollision() {
        return hasCollision;
    }

    public boolean isLiquid() {
        return liquid;
    }

    public float getFriction() {
        return friction;
    }

    public float getJumpFactor() {
        return jumpFactor;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }
}
