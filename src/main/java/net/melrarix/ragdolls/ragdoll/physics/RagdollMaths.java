package net.melrarix.ragdolls.ragdoll.physics;

/**
 * The stepping settings RagdollBase.update() reads. RagdollLimb.collide() replays a step from
 * last*, which holds the start-of-step position only on the first pass, so one update makes one
 * solve-and-collide pass. One update covers 0.04 s: with the default gravity a resting limb then
 * sinks 0.073 blocks a step, below the 0.1 bounce threshold, so it stays at rest, and a corpse
 * falls about as fast as a mob.
 */
public class RagdollMaths {
    public static int constraintAccuracy = 1;
    public static float fixedDeltaTimeSeconds = 0.04f;
}
