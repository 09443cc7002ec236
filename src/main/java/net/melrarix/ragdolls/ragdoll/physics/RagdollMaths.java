package net.melrarix.ragdolls.ragdoll.physics;

/**
 * The stepping settings RagdollBase.update() reads: how many solve-and-collide passes one update
 * makes, and how much time one update covers (one client tick).
 */
public class RagdollMaths {
    public static int constraintAccuracy = 8;
    public static float fixedDeltaTimeSeconds = 0.05f;
}
