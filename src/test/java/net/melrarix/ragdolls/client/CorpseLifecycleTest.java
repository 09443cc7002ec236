/*
 * Exercises how client corpses leave or pause: despawn by age and by distance, removal below the
 * world, sleeping at rest, waking on touch or on lost floor, and clearing on login or level
 * change. One RAGDOLL_REMOVED listener, registered in listen, records each (corpse, reason) pair
 * into removed, and setUp empties that list after building a new world so each test sees only its
 * own removals. Time moves only through TestHost.tick, and several tests lower
 * RagdollSleepManager.ragdollSleepAfterTime to zero so a corpse at rest sleeps at once.
 */
package net.melrarix.ragdolls.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.melrarix.ragdolls.TestHost;
import net.melrarix.ragdolls.api.RagdollEvents;
import net.melrarix.ragdolls.api.RagdollRemovalReason;
import net.melrarix.ragdolls.ragdoll.Ragdoll;
import net.melrarix.ragdolls.ragdoll.physics.RagdollLimb;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CorpseLifecycleTest {
    /**
     * Static so the once-per-class listener can write to it; a list rather than a set keeps the
     * order and would show a corpse removed twice.
     */
    private static final List<Map.Entry<Ragdoll, RagdollRemovalReason>> removed = new ArrayList<>();

    @BeforeAll
    static void listen() {
        // Registered once for the whole class, so each removal is recorded exactly once however
        // many tests run.
        RagdollEvents.RAGDOLL_REMOVED.register((ragdoll, reason) -> removed.add(Map.entry(ragdoll, reason)));
    }

    @BeforeEach
    void setUp() {
        TestHost.newWorld();
        removed.clear();
    }

    /**
     * Drops the corpse from each entry for tests that only care about why things were removed.
     */
    private static List<RagdollRemovalReason> reasons() {
        return removed.stream().map(Map.Entry::getValue).toList();
    }

    /**
     * With the sleep delay at zero, 40 ticks let the fresh corpse fall and settle on the floor and
     * then sleep; the assertion fails here if it never comes to rest.
     */
    private static Ragdoll asleepOnTheFloor() {
        Ragdoll corpse = TestHost.corpseOf(EntityType.ZOMBIE);
        RagdollSleepManager.ragdollSleepAfterTime = 0;
        TestHost.tick(40);
        assertTrue(corpse.skeleton.isAsleep);
        return corpse;
    }

    @Test
    void corpseOlderThanTheDespawnAgeIsRemoved() {
        // With a despawn age of 5 the corpse is still there after 5 ticks and gone on the 6th, so
        // removal happens once the age passes the limit, not on reaching it.
        TestHost.config().ragdollDespawnAge = 5;
        Ragdoll corpse = TestHost.corpseOf(EntityType.ZOMBIE);

        TestHost.tick(5);
        assertTrue(ClientEventHandler.corpses.contains(corpse));
        TestHost.tick(1);

        assertFalse(ClientEventHandler.corpses.contains(corpse));
        assertEquals(List.of(Map.entry(corpse, RagdollRemovalReason.DESPAWNED)), removed);
    }

    @Test
    void corpseOutOfRangeIsRemoved() {
        Ragdoll corpse = TestHost.corpseOf(EntityType.ZOMBIE);
        TestHost.tick(1);
        assertTrue(removed.isEmpty());

        // Puts the player one block past ragdollDespawnRange along Z, so a single tick is enough
        // for the distance check to despawn the corpse.
        TestHost.player.setPos(0.5, 1, 3.5 + TestHost.config().ragdollDespawnRange + 1);
        TestHost.tick(1);

        assertEquals(List.of(Map.entry(corpse, RagdollRemovalReason.DESPAWNED)), removed);
    }

    @Test
    void corpseFallingBelowTheWorldIsRemoved() {
        Ragdoll corpse = TestHost.corpseOf(EntityType.ZOMBIE);
        // Shifting the body 20 blocks along X leaves it with no floor, and resetMotion keeps that
        // jump from counting as speed, so it falls from rest.
        corpse.skeleton.move(20, 0, 0);
        corpse.skeleton.resetMotion();

        // The 200-tick bound ends the loop if removal never comes, and stopping at the first
        // removal lets the height check see where the corpse was when it was taken out.
        for (int i = 0; i < 200 && removed.isEmpty(); i++) TestHost.tick(1);

        assertEquals(List.of(Map.entry(corpse, RagdollRemovalReason.OUT_OF_WORLD)), removed);
        assertTrue(corpse.skeleton.nodeList.get(0).y < -128);
    }

    @Test
    void corpseAtRestSleepsAfterTheSetTime() {
        Ragdoll corpse = TestHost.corpseOf(EntityType.ZOMBIE);
        TestHost.tick(40);
        // 40 ticks are 2 seconds at 20 ticks per second, short of the default sleep delay, so the
        // corpse must still be awake.
        assertFalse(corpse.skeleton.isAsleep, "the default 5 s have not passed");

        RagdollSleepManager.ragdollSleepAfterTime = 0;
        TestHost.tick(1);

        assertTrue(corpse.skeleton.isAsleep);
    }

    @Test
    void sleepingCorpseHangsInTheAirUntilMoved() {
        float gravity = TestHost.config().physics.gravity;
        // Gravity is switched off so the corpse, lifted 3 blocks, stays in the air while it goes
        // to sleep; the saved value is put back afterwards.
        TestHost.config().physics.gravity = 0;
        Ragdoll corpse = TestHost.corpseOf(EntityType.ZOMBIE);
        corpse.skeleton.move(0, 3, 0);
        corpse.skeleton.resetMotion();
        RagdollSleepManager.ragdollSleepAfterTime = 0;
        TestHost.tick(10);
        assertTrue(corpse.skeleton.isAsleep);

        TestHost.config().physics.gravity = gravity;
        float y = TestHost.lowestY(corpse);
        TestHost.tick(5);
        // Gravity is back on, so an unchanged lowest point after 5 ticks shows that a sleeping
        // corpse is not simulated.
        assertEquals(y, TestHost.lowestY(corpse), "not simulated while asleep");

        // The upward impulse on the first limb must wake the skeleton within one tick, after which
        // the corpse drops more than half a block in 5 ticks.
        corpse.skeleton.nodeList.get(0).impulse(0, 2, 0);
        TestHost.tick(1);
        assertFalse(corpse.skeleton.isAsleep);
        TestHost.tick(5);
        assertTrue(TestHost.lowestY(corpse) < y - 0.5f);
    }

    @Test
    void sleepingCorpseWakesWhenAnEntityTouchesIt() {
        Ragdoll corpse = asleepOnTheFloor();
        RagdollLimb limb = corpse.skeleton.nodeList.get(0);

        // Spawning a zombie at the limb's X and Z puts its box over the corpse, which must be
        // enough to wake it.
        TestHost.spawn(EntityType.ZOMBIE, limb.x, 1, limb.z);
        TestHost.tick(1);

        assertFalse(corpse.skeleton.isAsleep);
    }

    @Test
    void sleepingCorpseWakesAndFallsWhenTheFloorUnderItIsGone() {
        Ragdoll corpse = asleepOnTheFloor();

        for (RagdollLimb limb : corpse.skeleton.nodeList) {
            // 0.15 below each limb's centre picks the block that limb rests on, so all support
            // under the body is removed.
            TestHost.level.setBlock(BlockPos.containing(limb.x, limb.y - 0.15, limb.z), Blocks.AIR.defaultBlockState());
        }
        TestHost.tick(1);
        assertFalse(corpse.skeleton.isAsleep);
        TestHost.tick(10);

        // A lowest point below 0 means the corpse fell through the spot where the floor used to
        // be.
        assertTrue(TestHost.lowestY(corpse) < 0);
    }

    @Test
    void loginPacketClearsEveryCorpseAndTheTrackers() {
        Ragdoll zombie = TestHost.corpseOf(EntityType.ZOMBIE);
        Ragdoll skeleton = TestHost.corpseOf(EntityType.SKELETON);
        assertFalse(ClientEventHandler.spawnedEntities.isEmpty());

        // Called directly, as the login packet handling would, to clear every corpse and the
        // player trackers at once.
        ClientEventHandler.clearPhysicsWorld();

        assertTrue(ClientEventHandler.corpses.isEmpty());
        assertTrue(ClientEventHandler.spawnedEntities.isEmpty());
        assertEquals(2, removed.size());
        // Compared as sets because the test does not fix the order in which the two corpses are
        // removed.
        assertEquals(Set.of(Map.entry(zombie, RagdollRemovalReason.WORLD_CHANGED),
                Map.entry(skeleton, RagdollRemovalReason.WORLD_CHANGED)), Set.copyOf(removed));
    }

    @Test
    void levelChangeSeenOnTheTickClearsCorpsesAndTrackers() {
        // With pvpServerSupport on, the tick after addEntity records the other player as seen, so
        // the tracker holds an entry before the level swap.
        TestHost.config().pvpServerSupport = true;
        AbstractClientPlayer other = new AbstractClientPlayer(TestHost.level);
        other.setPos(0.5, 1, 6.5);
        TestHost.level.addEntity(other);
        TestHost.tick(1);
        TestHost.corpseOf(EntityType.ZOMBIE);

        // Replacing the level is only noticed on a tick; the handler must then remove the zombie
        // with WORLD_CHANGED and drop the tracked player without making a vanish corpse for it.
        TestHost.mc().level = new ClientLevel();
        TestHost.tick(5);

        assertTrue(ClientEventHandler.corpses.isEmpty(), "the player seen in the old level leaves no ragdoll");
        assertTrue(ClientEventHandler.spawnedEntities.isEmpty());
        assertEquals(List.of(RagdollRemovalReason.WORLD_CHANGED), reasons());

        TestHost.corpseOf(EntityType.ZOMBIE);
        // A null level also counts as a world change, so the second zombie is cleared the same
        // way.
        TestHost.mc().level = null;
        TestHost.tick(1);

        assertTrue(ClientEventHandler.corpses.isEmpty());
        assertEquals(List.of(RagdollRemovalReason.WORLD_CHANGED, RagdollRemovalReason.WORLD_CHANGED), reasons());
    }
}
