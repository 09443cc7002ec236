/*
 * Tests ragdoll sounds: with ragdollImpactSounds on, a dropped corpse plays only impact_soft or
 * impact_hard, or the _fleshy variants under the FLESHY preset, and nothing when the option is off
 * by default. land calls RagdollSoundManager.update directly on a one-limb ragdoll for two frames,
 * so fall speed and stop can be set exactly and thresholds, the per-limb cooldown and the fluid
 * check can be checked one by one. Death sounds play when a corpse is made only if
 * ragdollDeathSounds is on.
 */
package net.melrarix.ragdolls.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.melrarix.ragdolls.TestHost;
import net.melrarix.ragdolls.config.RagdollsConfig;
import net.melrarix.ragdolls.ragdoll.Ragdoll;
import net.melrarix.ragdolls.ragdoll.physics.RagdollBase;
import net.melrarix.ragdolls.ragdoll.physics.RagdollLimb;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RagdollSoundManagerTest {
    @BeforeEach
    void setUp() {
        TestHost.newWorld();
    }

    /**
     * playedSounds builds up through a test, so later checks include the sounds heard before them.
     */
    private static List<String> sounds() {
        return TestHost.level.playedSounds.stream().map(s -> s.sound().location().toString()).toList();
    }

    private static void dropCorpse() {
        Ragdoll corpse = TestHost.corpseOf(EntityType.ZOMBIE);
        // The corpse is lifted 2 blocks with its motion reset so it falls from rest, and 40 ticks
        // give it time to land.
        corpse.skeleton.move(0, 2, 0);
        corpse.skeleton.resetMotion();
        TestHost.tick(40);
    }

    /** One update with the limb in the air falling at the speed, then one with it on the floor sliding at the other. */
    private static void land(RagdollLimb limb, float speed, float speedOnFloor) {
        // A fresh RagdollBase holding only this limb means any sound heard comes from that one
        // limb.
        Ragdoll holder = new Ragdoll(new Entity(EntityType.ZOMBIE, TestHost.level));
        holder.skeleton = new RagdollBase();
        holder.skeleton.nodeList.add(limb);
        // First frame: no horizontal motion and a drop of speed blocks per tick at height 3, in
        // the air.
        limb.lastX = limb.x;
        limb.y = 3;
        limb.lastY = 3 + speed;
        RagdollSoundManager.update(new Ragdoll[] {holder}, TestHost.level);
        // Second frame: resting at 1.1 with no vertical motion and sliding speedOnFloor along X,
        // so losing the fall speed counts as the impact.
        limb.lastX = limb.x - speedOnFloor;
        limb.y = 1.1f;
        limb.lastY = 1.1f;
        RagdollSoundManager.update(new Ragdoll[] {holder}, TestHost.level);
    }

    private static void land(RagdollLimb limb, float speed) {
        land(limb, speed, 0);
    }

    private static RagdollLimb limb() {
        // Each call makes a new limb, so it starts with no cooldown of its own.
        return new RagdollLimb(1, 5.5f, 3, 5.5f);
    }

    @Test
    void fallingCorpsePlaysImpactSounds() {
        TestHost.config().ragdollImpactSounds = true;

        dropCorpse();

        List<String> sounds = sounds();
        assertFalse(sounds.isEmpty());
        assertTrue(sounds.stream().allMatch(s -> s.equals("ragdolls:impact_soft") || s.equals("ragdolls:impact_hard")), sounds::toString);
    }

    @Test
    void impactSoundsAreOffByDefault() {
        dropCorpse();

        assertEquals(List.of(), sounds());
    }

    @Test
    void fleshyPresetUsesFleshySounds() {
        TestHost.config().ragdollImpactSounds = true;
        TestHost.config().ragdollSoundPreset = RagdollsConfig.RagdollSoundPreset.FLESHY;

        dropCorpse();

        List<String> sounds = sounds();
        assertFalse(sounds.isEmpty());
        assertTrue(sounds.stream().allMatch(s -> s.endsWith("_fleshy")), sounds::toString);
    }

    @Test
    void impactSpeedAndStopDecideTheSound() {
        TestHost.config().ragdollImpactSounds = true;

        // A fall of 0.1 per tick is silent, 0.2 plays the soft sound and 0.35 the hard one, which
        // puts the thresholds between these speeds.
        land(limb(), 0.1f);
        assertEquals(List.of(), sounds(), "too slow");
        land(limb(), 0.2f);
        assertEquals(List.of("ragdolls:impact_soft"), sounds());
        land(limb(), 0.35f);
        assertEquals(List.of("ragdolls:impact_soft", "ragdolls:impact_hard"), sounds());

        // Sliding on at 0.2 means the limb did not slow down on touching the floor, so no third
        // sound is played.
        land(limb(), 0.2f, 0.2f);
        assertEquals(2, sounds().size(), "touching without slowing down");
    }

    @Test
    void eachLimbWaits140MsBetweenImpacts() throws InterruptedException {
        TestHost.config().ragdollImpactSounds = true;
        RagdollLimb first = limb();

        // The second landing of the same limb comes within 140 ms and plays nothing.
        land(first, 0.2f);
        land(first, 0.2f);
        assertEquals(1, sounds().size());
        land(limb(), 0.2f);
        assertEquals(2, sounds().size(), "another limb has its own cooldown");

        // The cooldown runs on real time, so the test sleeps 160 ms, past the 140 ms wait, before
        // the same limb may sound again.
        Thread.sleep(160);
        land(first, 0.2f);
        assertEquals(3, sounds().size());
    }

    @Test
    void limbInWaterPlaysNothing() {
        TestHost.config().ragdollImpactSounds = true;
        RagdollLimb limb = limb();
        // A limb marked as having been in fluid stays silent even at the hard-impact speed.
        limb.wasInFluid = true;

        land(limb, 0.35f);

        assertEquals(List.of(), sounds());
    }

    @Test
    void deathSoundPlaysOnCorpseCreationOnlyWhenOn() {
        // With ragdollDeathSounds off by default, making a corpse plays nothing.
        TestHost.corpseOf(EntityType.ZOMBIE);
        assertEquals(List.of(), sounds());

        TestHost.config().ragdollDeathSounds = true;
        TestHost.corpseOf(EntityType.ZOMBIE);
        assertEquals(List.of("ragdolls:death"), sounds());
    }
}
