/*
 * Detects, on the client, other players who drop out of the world and spawns a corpse ragdoll for
 * each from the last Player object seen for them. Each tick call first re-arms UUIDs in the
 * caller-owned spawnedEntities set that are back in the world or have been gone long enough. It
 * then starts counting absence for players that were visible last tick and are now gone, and
 * confirms those absent for the configured number of ticks by handing their snapshot to the
 * spawner. Last, it records this tick's visible set and player objects for the next call. All
 * state is static and keyed by UUID string, and reset clears it.
 */
package net.melrarix.ragdolls.client;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import net.melrarix.ragdolls.config.RagdollsConfig;
import net.melrarix.ragdolls.ragdoll.Ragdoll;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public final class PvpServerSupportTracker {
    // ---- State ----
    private static final Map<String, Player> vanishedCache = new HashMap<>();
    /**
     * UUIDs that passed the visibility test on the previous tick; only these can become vanish
     * candidates.
     */
    private static final Set<String> previouslyVisiblePlayers = new HashSet<>();
    /**
     * Consecutive ticks each vanish candidate has been absent, starting at 1 on the tick absence
     * is first seen.
     */
    private static final Map<String, Integer> vanishedMissingTicks = new HashMap<>();
    /**
     * The Player object captured when absence began, passed to the spawner on confirmation.
     */
    private static final Map<String, Player> vanishedMissingSnapshots = new HashMap<>();
    /**
     * Ticks a spawned UUID has been present again, counted by rearmVisiblePlayers.
     */
    private static final Map<String, Integer> reappearTicks = new HashMap<>();
    /**
     * Ticks a spawned UUID has been absent since its corpse cooldown ended; reaching
     * REARM_MISSING_TICKS re-arms it.
     */
    private static final Map<String, Integer> spawnedMissingTicks = new HashMap<>();
    /**
     * Client tick until which a UUID may not get another corpse and does not count toward the
     * missing timeout.
     */
    private static final Map<String, Long> corpseCooldownUntilTick = new HashMap<>();

    private static final int REARM_CONFIRM_TICKS = 4;
    /**
     * With the 40-tick cooldown, and clientTicks rising by one per call, a spawned UUID that stays
     * gone is re-armed 159 ticks after its corpse: counting starts at 1 on the tick the cooldown
     * ends and reaches 120 there plus 119.
     */
    private static final int REARM_MISSING_TICKS = 120;
    private static final int CORPSE_COOLDOWN_TICKS = 40;

    private PvpServerSupportTracker() {
    }

    /**
     * Clears every tracking map; the spawnedEntities set belongs to the caller and is left as it
     * is.
     */
    public static void reset() {
        System.out.println("[PVP] tracker reset");
        vanishedCache.clear();
        previouslyVisiblePlayers.clear();
        vanishedMissingTicks.clear();
        vanishedMissingSnapshots.clear();
        reappearTicks.clear();
        spawnedMissingTicks.clear();
        corpseCooldownUntilTick.clear();
    }

    /**
     * The order of steps matters: the re-arm passes run before confirmation so spawnedEntities is
     * current when a new corpse is considered, and updateCaches runs last because
     * beginVanishTracking and the snapshot lookup must see the previous tick's sets, not this
     * one's.
     */
    public static void tick(Minecraft mc,
                            long clientTicks,
                            Set<String> spawnedEntities,
                            Function<Player, Ragdoll> corpseSpawner) {
        if (mc.level == null) return;

        // Clamped to at least 1, so a zero or negative setting confirms on the first absent tick.
        int vanishConfirmTicks = Math.max(1, RagdollsConfig.get().pvpServerSupportAdvanced.vanishConfirmTicks);
        ClientLevel world = mc.level;
        if (world == null) return;

        List<AbstractClientPlayer> currentPlayers = world.players();
        Set<String> currentTrackableIds = collectTrackableIds(currentPlayers, mc.player);
        Set<String> currentVisible = collectVisibleIds(mc, currentPlayers);

        rearmOnReturn(currentTrackableIds, spawnedEntities);
        rearmVisiblePlayers(currentTrackableIds, spawnedEntities);

        // Safety unlock for stale entries that never got a visible "reappear confirm".
        rearmMissingPlayers(currentTrackableIds, spawnedEntities, clientTicks);

        beginVanishTracking(currentTrackableIds, currentVisible);
        confirmVanishesAndSpawn(
                vanishConfirmTicks,
                clientTicks,
                currentTrackableIds,
                currentVisible,
                spawnedEntities,
                corpseSpawner
        );

        updateCaches(currentPlayers, currentVisible);
    }

    /**
     * Other players that are alive and not spectating; the local player and null entries are
     * skipped.
     */
    private static Set<String> collectTrackableIds(List<AbstractClientPlayer> currentPlayers, Player localPlayer) {
        Set<String> ids = new HashSet<>();
        for (AbstractClientPlayer p : currentPlayers) {
            if (p == null || p == localPlayer || !p.isAlive() || p.isSpectator()) continue;
            ids.add(p.getStringUUID());
        }
        return ids;
    }

    /**
     * Keeps the players that pass the same filter as collectTrackableIds and lie within
     * ragdollDespawnRange of the camera.
     */
    private static Set<String> collectVisibleIds(Minecraft mc, List<AbstractClientPlayer> currentPlayers) {
        Set<String> visibleIds = new HashSet<>();
        Vec3 camPos = mc.gameRenderer.mainCamera().position();
        Vec3 camDir = mc.player != null ? mc.player.getForward() : new Vec3(0.0D, 0.0D, 1.0D);
        double maxDistance = RagdollsConfig.get().ragdollDespawnRange;
        // cos(180°) is -1, the lowest a dot product of unit vectors can reach, so the angle test
        // passes essentially every direction and the range check does the filtering.
        double fovCosine = Math.cos(Math.toRadians(180.0D));
        for (AbstractClientPlayer p : currentPlayers) {
            if (p != null && p != mc.player && !p.isSpectator() && p.isAlive()) {
                Vec3 toPlayer = p.position().subtract(camPos);
                double distSq = toPlayer.lengthSqr();
                // Compared squared to avoid a square root; e.g. a range of 64 admits distSq up to
                // 4096.
                if (distSq > maxDistance * maxDistance) continue;

                Vec3 dirNorm = toPlayer.normalize();
                double dot = camDir.dot(dirNorm);
                if (dot < fovCosine) continue;

                visibleIds.add(p.getStringUUID());
            }
        }
        return visibleIds;
    }

    /**
     * A spawned UUID that is alive and trackable again is re-armed at once, dropping its reappear
     * count, missing count and cooldown, so a later vanish can spawn a new corpse. Iterates over a
     * copy because the set is changed inside the loop.
     */
    private static void rearmOnReturn(Set<String> currentTrackableIds, Set<String> spawnedEntities) {
        for (String id : new HashSet<>(spawnedEntities)) {
            if (currentTrackableIds.contains(id)) {
                System.out.println("[PVP] rearmOnReturn: uuid returned " + id);
                spawnedEntities.remove(id);
                reappearTicks.remove(id);
                spawnedMissingTicks.remove(id);
                corpseCooldownUntilTick.remove(id);
            }
        }
    }

    /**
     * Counts ticks a spawned UUID has been present and re-arms it on the REARM_CONFIRM_TICKS-th:
     * counts 1, 2 and 3 are stored, and the fourth call removes it.
     */
    private static void rearmVisiblePlayers(Set<String> currentTrackableIds, Set<String> spawnedEntities) {
        for (String id : currentTrackableIds) {
            if (!spawnedEntities.contains(id)) continue;
            int seenTicks = reappearTicks.getOrDefault(id, 0) + 1;
            if (seenTicks >= REARM_CONFIRM_TICKS) {
                spawnedEntities.remove(id);
                reappearTicks.remove(id);
                continue;
            }
            reappearTicks.put(id, seenTicks);
        }
    }

    /**
     * For spawned UUIDs still absent, waits out the corpse cooldown, then counts absent ticks and
     * re-arms at REARM_MISSING_TICKS, so a UUID never seen again does not stay blocked. A UUID
     * present again is re-armed immediately, as in rearmOnReturn.
     */
    private static void rearmMissingPlayers(Set<String> currentTrackableIds,
                                            Set<String> spawnedEntities,
                                            long clientTicks) {
        for (String id : new HashSet<>(spawnedEntities)) {
            if (currentTrackableIds.contains(id)) {
                System.out.println("[PVP] rearmMissingPlayers: id back in world " + id);
                spawnedEntities.remove(id);
                reappearTicks.remove(id);
                spawnedMissingTicks.remove(id);
                corpseCooldownUntilTick.remove(id);
                continue;
            }

            long cooldownUntil = corpseCooldownUntilTick.getOrDefault(id, 0L);
            if (clientTicks < cooldownUntil) continue;

            int missingTicks = spawnedMissingTicks.getOrDefault(id, 0) + 1;
            if (missingTicks >= REARM_MISSING_TICKS) {
                System.out.println("[PVP] rearmMissingPlayers: timed out, rearming " + id);
                spawnedEntities.remove(id);
                reappearTicks.remove(id);
                spawnedMissingTicks.remove(id);
                corpseCooldownUntilTick.remove(id);
            } else {
                spawnedMissingTicks.put(id, missingTicks);
            }
        }
    }

    /**
     * Only players visible on the previous tick are examined, so someone who leaves while out of
     * range never becomes a candidate. A candidate is recorded once, with count 1 and the
     * last-seen Player if vanishedCache had one. A player still visible or still in the world has
     * any pending candidacy cancelled.
     */
    private static void beginVanishTracking(Set<String> currentTrackableIds, Set<String> currentVisible) {
        for (String id : previouslyVisiblePlayers) {
            boolean stillVisible = currentVisible.contains(id);
            boolean stillInWorld = currentTrackableIds.contains(id);

            if (!stillVisible && !stillInWorld) {
                if (!vanishedMissingTicks.containsKey(id)) {
                    System.out.println("[PVP] beginVanishTracking: candidate vanished " + id);
                    vanishedMissingTicks.put(id, 1);
                    Player lastSeenPlayer = vanishedCache.get(id);
                    if (lastSeenPlayer != null) vanishedMissingSnapshots.put(id, lastSeenPlayer);
                }
            } else {
                vanishedMissingTicks.remove(id);
                vanishedMissingSnapshots.remove(id);
            }
        }
    }

    /**
     * Confirms candidates whose absence has lasted vanishConfirmTicks ticks, counting the first.
     * With 3, the first absent tick stores 1 then bumps it to 2, the next tick bumps it to 3, and
     * the third tick reaches 3 and confirms. With 1, a corpse can appear on the first absent tick.
     */
    private static void confirmVanishesAndSpawn(int vanishConfirmTicks,
                                                long clientTicks,
                                                Set<String> currentTrackableIds,
                                                Set<String> currentVisible,
                                                Set<String> spawnedEntities,
                                                Function<Player, Ragdoll> corpseSpawner) {
        for (String id : new HashSet<>(vanishedMissingTicks.keySet())) {
            boolean stillVisible = currentVisible.contains(id);
            boolean stillInWorld = currentTrackableIds.contains(id);

            if (stillVisible || stillInWorld) {
                vanishedMissingTicks.remove(id);
                vanishedMissingSnapshots.remove(id);
                continue;
            }

            int missingTicks = vanishedMissingTicks.getOrDefault(id, 0);
            if (missingTicks < vanishConfirmTicks) {
                vanishedMissingTicks.put(id, missingTicks + 1);
                continue;
            }

            // From here the candidate is gone whatever happens, so a cooldown, an existing corpse,
            // a missing snapshot or a null result from the spawner ends it without a retry.
            vanishedMissingTicks.remove(id);
            Player fake = vanishedMissingSnapshots.remove(id);

            long cooldownUntil = corpseCooldownUntilTick.getOrDefault(id, 0L);
            if (clientTicks < cooldownUntil) {
                System.out.println("[PVP] confirmVanishesAndSpawn: still on cooldown " + id);
                continue;
            }

            if (spawnedEntities.contains(id)) {
                System.out.println("[PVP] confirmVanishesAndSpawn: already spawned " + id);
                continue;
            }

            if (fake == null) {
                System.out.println("[PVP] confirmVanishesAndSpawn: no snapshot for " + id);
                continue;
            }

            System.out.println("[PVP] confirmVanishesAndSpawn: spawning ragdoll for " + id);
            Ragdoll corpse = corpseSpawner.apply(fake);
            // Only a non-null corpse marks the UUID spawned and starts the 40-tick cooldown.
            if (corpse != null) {
                spawnedEntities.add(id);
                corpseCooldownUntilTick.put(id, clientTicks + CORPSE_COOLDOWN_TICKS);
            }
        }
    }

    /**
     * Stores this tick's visible set and every player object for the next call's comparison and
     * snapshot; vanishedCache takes all players, not only trackable ones.
     */
    private static void updateCaches(List<AbstractClientPlayer> currentPlayers, Set<String> currentVisible) {
        previouslyVisiblePlayers.clear();
        previouslyVisiblePlayers.addAll(currentVisible);

        vanishedCache.clear();
        for (Player p : currentPlayers) {
            vanishedCache.put(p.getStringUUID(), p);
        }
    }
}
