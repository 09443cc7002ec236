/*
 * Checks ClientEventHandler.onExplosion, called with a centre, a strength and a radius: each limb
 * in reach is pushed away from the centre and upward, the push shrinking with the square of the
 * distance and scaled down by the limb's mass. corpseAt makes a corpse that starts still by
 * passing no damage source, and velocity and momentum read each limb's last-tick movement so
 * pushes can be compared.
 */
package net.melrarix.ragdolls.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.melrarix.ragdolls.TestHost;
import net.melrarix.ragdolls.ragdoll.Ragdoll;
import net.melrarix.ragdolls.ragdoll.physics.RagdollLimb;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ExplosionTest {
    @BeforeEach
    void setUp() {
        TestHost.newWorld();
    }

    private static Ragdoll corpseAt(double z) {
        LivingEntity zombie = TestHost.spawn(EntityType.ZOMBIE, 0.5, 1, z);
        // No damage source is passed, so the corpse gets no push and any movement seen later comes
        // from the explosion.
        zombie.hurt(null, 100);
        ClientEventHandler.onEntityDeath(zombie, null);
        return TestHost.lastCorpse();
    }

    private static Vec3 velocity(RagdollLimb limb) {
        return new Vec3(limb.x - limb.lastX, limb.y - limb.lastY, limb.z - limb.lastZ);
    }

    /**
     * Sums each limb's velocity times its mass, so corpses can be compared by the total push they
     * received.
     */
    private static Vec3 momentum(Ragdoll corpse) {
        Vec3 sum = Vec3.ZERO;
        for (RagdollLimb limb : corpse.skeleton.nodeList) {
            Vec3 v = velocity(limb);
            sum = sum.add(v.x * limb.mass, v.y * limb.mass, v.z * limb.mass);
        }
        return sum;
    }

    private static void assertStill(RagdollLimb limb) {
        assertEquals(0.0, velocity(limb).length(), 1.0e-6);
    }

    @Test
    void explosionPushesCorpsesAwayAndUpNearerOnesMore() {
        Ragdoll near = corpseAt(3.5);
        Ragdoll far = corpseAt(7.5);

        // The centre is at lower Z than both corpses and slightly above them, and radius 10
        // reaches both, so every limb should move toward +Z and upward.
        ClientEventHandler.onExplosion(new Vec3(0.5, 1.1, 1.5), 4, 10);

        for (Ragdoll corpse : List.of(near, far)) {
            for (RagdollLimb limb : corpse.skeleton.nodeList) {
                assertTrue(velocity(limb).z > 0 && velocity(limb).y > 0, "away and up: " + velocity(limb));
            }
        }
        // The corpse at z 3.5 is nearer the centre at z 1.5 than the one at 7.5, so it must
        // receive more momentum.
        assertTrue(momentum(near).length() > momentum(far).length());
    }

    @Test
    void impulseFallsOffSquaredWithUpwardBoostPerMassAndSkipsLimbsBeyondTheRadius() {
        List<RagdollLimb> limbs = TestHost.corpseOf(EntityType.ZOMBIE).skeleton.nodeList;
        RagdollLimb head = limbs.get(0);

        // The centre is 0.2 blocks along -X from the head, with strength 5 and radius 0.5, so the
        // only limb in reach is the head.
        ClientEventHandler.onExplosion(new Vec3(head.x - 0.2, head.y, head.z), 5, 0.5f);

        // Falloff is (1 - 0.2 / 0.5)^2 = 0.36, so the push along X is 5 * 0.36 = 1.8, divided by
        // the head mass of 1.5 used in the expectation.
        assertEquals(1.8 / 1.5, velocity(head).x, 1.0e-4);
        // The extra upward push is 10 * 0.36 = 3.6 over the same mass, added even though the
        // centre is level with the head.
        assertEquals(3.6 / 1.5, velocity(head).y, 1.0e-4);
        assertEquals(0.0, velocity(head).z, 1.0e-6);
        // Every other limb is farther than 0.5 from the centre, so none may move.
        limbs.subList(1, limbs.size()).forEach(ExplosionTest::assertStill);
    }

    @Test
    void zeroRadiusFallsBackToSixBlocks() {
        List<RagdollLimb> limbs = TestHost.corpseOf(EntityType.ZOMBIE).skeleton.nodeList;
        RagdollLimb head = limbs.get(0);

        ClientEventHandler.onExplosion(new Vec3(head.x, head.y + 5.5, head.z), 2, 0);

        // With radius 0 the reach becomes 6 blocks; a centre 5.5 above the head gives falloff (1 -
        // 5.5/6)^2, a push of 2 times that downward and a lift of 10 times that upward, so the net
        // rise is (10 - 2) times the falloff over the mass.
        double falloff = Math.pow(1 - 5.5 / 6, 2);
        assertEquals((10 - 2) * falloff / head.mass, velocity(head).y, 1.0e-5);
        limbs.subList(1, limbs.size()).forEach(ExplosionTest::assertStill);
    }

    @Test
    void onlySleepingCorpsesInReachAreWoken() {
        Ragdoll near = corpseAt(3.5);
        Ragdoll far = corpseAt(7.5);
        near.skeleton.isAsleep = true;
        far.skeleton.isAsleep = true;

        // Radius 3 around the near corpse leaves the far one at z 7.5, four blocks away, out of
        // reach, so only the near one wakes.
        ClientEventHandler.onExplosion(new Vec3(0.5, 1.1, 3.5), 4, 3);

        assertFalse(near.skeleton.isAsleep);
        assertTrue(far.skeleton.isAsleep);
    }
}
