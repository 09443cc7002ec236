// Stand-in for the game's DeltaTracker: how far the frame being drawn lies between two ticks.
package net.minecraft.client;

public class DeltaTracker {
    public float partialTick = 1.0f;

    public float getGameTimeDeltaPartialTick(boolean runsNormally) {
        return partialTick;
    }
}
