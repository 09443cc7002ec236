/*
 * Exercises the ragdoll physics on whole corpses and on bare limbs. Corpses must fall, settle on
 * the floor with stiff joints at length, float in water and be pushed away from a living entity. A
 * single limb's slide and rebound are compared across stone, ice and honey. Scene tests build
 * their world with TestHost and advance it with tick, while the solver test uses bare limbs and
 * joints with no world.
 */
package net.melrarix.ragdolls.ragdoll.physics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.melrarix.ragdolls.TestHost;
import net.melrarix.ragdolls.ragdoll.Ragdoll;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class PhysicsTest {
    private static float distance(RagdollLimb a, RagdollLimb b) {
        float dx = a.x - b.x, dy = a.y - b.y, dz = a.z - b.z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /** A zombie's corpse that has fallen and come to rest on a stone floor. */
    private static Ragdoll settledCorpse() {
        TestHost.newWorld();
        Ragdoll corpse = TestHost.corpseOf(EntityType.ZOMBIE);
        TestHost.tick(20);
        return corpse;
    }

    @Test
    void corpsesFallLandAndRestOnTheFloorWithTheirJointsHeld() {
        for (EntityType type : new EntityType[] {EntityType.ZOMBIE, EntityType.COW}) {
            TestHost.newWorld();
            Ragdoll corpse = TestHost.corpseOf(type);
            float start = TestHost.lowestY(corpse);
            // The lowest limb starts near y 2.1 and must come to rest near y 1.1, one block lower.
            assertEquals(2.1, start, 0.11, type.id() + " starts a block above the feet");

            TestHost.tick(3);
            assertTrue(TestHost.lowestY(corpse) < start - 0.1, "falling");
            TestHost.tick(60);

            // An average x that moves less than 0.01 over ten more ticks counts as at rest.
            double restingX = corpse.getAveragePosition().x;
            TestHost.tick(10);
            assertEquals(restingX, corpse.getAveragePosition().x, 0.01, "at rest");
            assertEquals(1.1, TestHost.lowestY(corpse), 0.02, type.id() + " resting on the floor, legs included");
            for (RagdollLimb limb : corpse.skeleton.nodeList) {
                for (RagdollJoint joint : limb.links) {
                    // Only fully stiff joints must hold their resting length, within 0.03.
                    if (joint.stiff == 1) assertEquals(joint.restingDist, distance(joint.node1, joint.node2), 0.03);
                }
            }
        }
    }

    /** A lone limb dropped on a floor of the block, pushed sideways once it has landed. */
    private static float[] slideAndRebound(Block floor) {
        TestHost.newWorld(floor);
        RagdollBase single = new RagdollBase();
        RagdollLimb limb = new RagdollLimb(1, 0.5f, 4, 0.5f);
        single.nodeList.add(limb);
        while (limb.y > 1.2f || limb.y <= limb.lastY) single.update();
        // The loop above stops on the first update where the limb is at or below y 1.2 and moving
        // up, its rebound after landing; this is that update's upward step.
        float rebound = limb.y - limb.lastY;
        for (int i = 0; i < 20; i++) single.update();
        // After twenty settling updates, one sideways push of 0.3; the result is the x travel from
        // the 0.5 start together with the rebound.
        limb.impulse(0.3f, 0, 0);
        for (int i = 0; i < 20; i++) single.update();
        return new float[] {limb.x - 0.5f, rebound};
    }

    @Test
    void iceLetsLimbsSlideFartherAndHoneyBouncesThemLess() {
        float[] stone = slideAndRebound(Blocks.STONE);
        float[] ice = slideAndRebound(Blocks.ICE);
        float[] honey = slideAndRebound(Blocks.HONEY_BLOCK);
        // Ice must slide more than 1.2 times as far as stone, and honey must rebound less than
        // 0.75 times as high.
        assertTrue(ice[0] > stone[0] * 1.2f, "ice " + ice[0] + " against stone " + stone[0]);
        assertTrue(honey[1] < stone[1] * 0.75f, "honey " + honey[1] + " against stone " + stone[1]);
    }

    @Test
    void limbsInWaterFloatUp() {
        Ragdoll corpse = settledCorpse();
        for (int x = -3; x <= 3; x++) {
            for (int y = 1; y <= 5; y++) {
                for (int z = 1; z <= 7; z++) {
                    TestHost.level.setBlock(new BlockPos(x, y, z), Blocks.WATER.defaultBlockState());
                }
            }
        }
        TestHost.tick(10);

        // Settled corpses rest near y 1.1, so a lowest limb above 1.3 means the limbs rose.
        assertTrue(TestHost.lowestY(corpse) > 1.3, "rising");
        assertTrue(corpse.skeleton.nodeList.stream().allMatch(limb -> limb.wasInFluid));
    }

    @Test
    void limbsArePushedOutOfLivingEntities() {
        Ragdoll corpse = settledCorpse();
        double before = corpse.getAveragePosition().x;
        // The pig spawns 0.4 blocks on the -x side of the corpse's average, so a push must carry
        // the average toward +x.
        LivingEntity pig = TestHost.spawn(EntityType.PIG, before - 0.4, 1, corpse.getAveragePosition().z);

        TestHost.tick(10);
        assertTrue(corpse.getAveragePosition().x > before + 0.05, "pushed away from the pig");
        pig.setHealth(0);
    }

    @Test
    void jointsHoldTheirLengthByInverseMassUnlessPinnedOrStacked() {
        RagdollLimb light = new RagdollLimb(1, 0, 0, 0);
        RagdollLimb heavy = new RagdollLimb(3, 2, 0, 0);
        // With both arguments 1, limbs 2 apart end 1 apart. The 1-unit correction splits by
        // inverse mass, 1 against 1/3, so the light limb moves 0.75 to x 0.75 and the heavy one
        // moves 0.25 to x 1.75.
        RagdollJoint joint = light.attachTo(heavy, 1, 1);
        joint.solve();
        assertEquals(1, distance(light, heavy), 1.0e-5);
        assertEquals(0.75f, light.x, 1.0e-5, "the light limb takes three quarters");

        RagdollLimb loose = new RagdollLimb(1, 3, 0, 0);
        heavy.attachTo(loose, 0, 0.01f).solve();
        assertTrue(loose.x > 1.9f, "a weak joint barely pulls");

        RagdollLimb pinned = new RagdollLimb(1, 0, 0, 0);
        // The pinned limb must not move at all, so the free limb alone travels from y 3 to y 1.
        pinned.pinTo(0, 0, 0);
        RagdollLimb free = new RagdollLimb(1, 0, 3, 0);
        pinned.attachTo(free, 1, 1).solve();
        assertEquals(0, pinned.y, 0);
        assertEquals(1, free.y, 1.0e-5);

        RagdollLimb stacked = new RagdollLimb(1, 0, 3, 0);
        free.attachTo(stacked, 1, 1).solve();
        // free now sits at y 1, so this joint pulls against a limb 2 above it; only the absence of
        // NaN is checked.
        assertFalse(Float.isNaN(free.y) || Float.isNaN(stacked.y));
    }
}
