/*
 * Why a ragdoll left the corpse list, passed to RAGDOLL_REMOVED listeners.
 */
package net.melrarix.ragdolls.api;

public enum RagdollRemovalReason {
    WORLD_CHANGED,
    MANUAL_CLEAR,
    DESPAWNED,
    OUT_OF_WORLD,
    INVALIDATED,
    UNKNOWN
}
