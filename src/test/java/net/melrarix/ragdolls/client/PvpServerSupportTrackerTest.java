/*
 * Tests the pvpServerSupport tracker, which turns the disappearance of another player into a
 * ragdoll where that player was last seen. A player must be seen for one tick and then stay gone
 * for vanishConfirmTicks before a corpse appears; moving out of view, coming back in time, being
 * dead or spectating, or having the option off leave nothing. After a corpse, the player's UUID
 * string stays in ClientEventHandler.spawnedEntities through a 40-tick cooldown and a further
 * wait, unless the player returns.
 */
package net.melrarix.ragdolls.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.melrarix.ragdolls.TestHost;
import net.melrarix.ragdolls.ragdoll.Ragdoll;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PvpServerSupportTrackerTest {
    /**
     * Read from the config in setUp so the tests follow the configured confirmation delay instead
     * of a fixed count.
     */
    private int confirmTicks;

    @BeforeEach
    void setUp() {
        TestHost.newWorld();
        TestHost.config().pvpServerSupport = true;
        confirmTicks = TestHost.config().pvpServerSupportAdvanced.vanishConfirmTicks;
    }

    private static AbstractClientPlayer otherPlayer(double z) {
        AbstractClientPlayer other = new AbstractClientPlayer(TestHost.level);
        other.setPos(0.5, 1, z);
        return other;
    }

    private static AbstractClientPlayer join(double z) {
        AbstractClientPlayer other = otherPlayer(z);
        TestHost.level.addEntity(other);
        return other;
    }

    /** Lets the player be seen for a tick, then takes it out of the world. */
    private static void seenThenGone(AbstractClientPlayer other) {
        TestHost.level.addEntity(other);
        TestHost.tick(1);
        TestHost.level.removeEntity(other);
    }

    @Test
    void vanishedPlayerLeavesARagdollWhereLastSeen() {
        seenThenGone(otherPlayer(6.5));

        // One tick short of confirmTicks there is no corpse yet, and the next tick makes exactly
        // one.
        TestHost.tick(confirmTicks - 1);
        assertTrue(ClientEventHandler.corpses.isEmpty(), "not before the vanish is confirmed");
        TestHost.tick(1);

        assertEquals(1, ClientEventHandler.corpses.size());
        Ragdoll corpse = TestHost.lastCorpse();
        Vec3 at = corpse.getAveragePosition();
        // A 1.5-block tolerance is allowed because the corpse centre is the average of its limbs,
        // not the player's exact position.
        assertEquals(0.5, at.x, 1.5);
        assertEquals(6.5, at.z, 1.5);
    }

    @Test
    void playerOnlyOutOfViewOrBackInTimeLeavesNoRagdoll() {
        AbstractClientPlayer walker = join(6.5);
        TestHost.tick(1);
        // Moving far past ragdollDespawnRange while staying in the level counts as out of view,
        // not as vanished.
        walker.setPos(0.5, 1, 6.5 + TestHost.config().ragdollDespawnRange + 10);
        TestHost.tick(confirmTicks + 2);

        AbstractClientPlayer flicker = otherPlayer(-6.5);
        seenThenGone(flicker);
        TestHost.tick(confirmTicks - 1);
        // The player comes back one tick before the vanish would be confirmed, which must cancel
        // it.
        TestHost.level.addEntity(flicker);
        TestHost.tick(confirmTicks + 2);

        assertTrue(ClientEventHandler.corpses.isEmpty());
    }

    @Test
    void returningPlayerIsRearmedWithinTheCooldown() {
        AbstractClientPlayer other = otherPlayer(6.5);
        seenThenGone(other);
        TestHost.tick(confirmTicks);
        assertEquals(1, ClientEventHandler.corpses.size());

        // The player is seen again before vanishing a second time, so a second corpse is made
        // rather than being blocked by the cooldown.
        seenThenGone(other);
        TestHost.tick(confirmTicks);

        assertEquals(2, ClientEventHandler.corpses.size(), "return clears the 40-tick cooldown");
    }

    @Test
    void absentPlayerIsRearmed120TicksAfterTheCooldownEnds() {
        AbstractClientPlayer other = otherPlayer(6.5);
        seenThenGone(other);
        TestHost.tick(confirmTicks);
        String id = other.getStringUUID();
        assertTrue(ClientEventHandler.spawnedEntities.contains(id));

        // After the corpse, the id stays tracked for 40 + 118 ticks and is gone on the very next
        // tick.
        TestHost.tick(40 + 118);
        assertTrue(ClientEventHandler.spawnedEntities.contains(id));
        TestHost.tick(1);
        assertFalse(ClientEventHandler.spawnedEntities.contains(id));
    }

    @Test
    void nothingIsTrackedWhenOffOrForDeadAndSpectatingPlayers() {
        AbstractClientPlayer dead = join(6.5);
        // Health 0 marks one player dead and the spectator flag marks the other, and neither may
        // leave a corpse after removal.
        dead.setHealth(0);
        AbstractClientPlayer spectator = join(-6.5);
        spectator.spectator = true;
        TestHost.tick(1);
        TestHost.level.removeEntity(dead);
        TestHost.level.removeEntity(spectator);
        TestHost.tick(confirmTicks + 2);
        assertTrue(ClientEventHandler.corpses.isEmpty(), "dead and spectating players are not tracked");

        // With the option off, a player seen and then removed leaves nothing even after the full
        // delay.
        TestHost.config().pvpServerSupport = false;
        seenThenGone(otherPlayer(3.5));
        TestHost.tick(confirmTicks + 2);
        assertTrue(ClientEventHandler.corpses.isEmpty(), "off leaves nothing");
    }
}
