/*
 * Checks how a living entity's death becomes a ragdoll: one corpse per death, built from the
 * entity's model parts and texture, placed where it died, pushed away from the attacker or damage
 * source, with the dead entity hidden. partsOf and velocity read the corpse's skeleton, velocity
 * being the position minus the last position, which is one tick of movement. Deaths come from
 * TestHost.kill, from direct calls to onEntityDeath, or from the local player's health dropping.
 */
package net.melrarix.ragdolls.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.melrarix.ragdolls.TestHost;
import net.melrarix.ragdolls.ragdoll.Ragdoll;
import net.melrarix.ragdolls.ragdoll.physics.RagdollJoint;
import net.melrarix.ragdolls.ragdoll.physics.RagdollLimb;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.monster.zombie.ZombieModel;
import net.minecraft.resources.Identifier;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EntityDeathTest {
    @BeforeEach
    void setUp() {
        TestHost.newWorld();
    }

    /**
     * Collects each model part used by any joint; a set merges parts shared by several joints, so
     * the result is the set of parts the corpse was built from.
     */
    private static Set<ModelPart> partsOf(Ragdoll corpse) {
        Set<ModelPart> parts = new HashSet<>();
        for (RagdollLimb limb : corpse.skeleton.nodeList) {
            for (RagdollJoint joint : limb.links) {
                joint.parts.forEach(part -> parts.add(part.part));
            }
        }
        return parts;
    }

    /**
     * Uses only the first limb as the sample for how fast the corpse is moving just after it was
     * made.
     */
    private static Vec3 velocity(Ragdoll corpse) {
        RagdollLimb limb = corpse.skeleton.nodeList.get(0);
        return new Vec3(limb.x - limb.lastX, limb.y - limb.lastY, limb.z - limb.lastZ);
    }

    @Test
    void mobKilledByThePlayerLeavesOneRagdollOfItsModelPushedAway() {
        LivingEntity zombie = TestHost.spawn(EntityType.ZOMBIE, 4.5, 1, 0.5);
        zombie.setYRot(90);

        // Killing the same zombie twice must still leave one corpse, so a repeated death of one
        // entity is ignored.
        TestHost.kill(zombie, TestHost.player);
        TestHost.kill(zombie, TestHost.player);

        assertEquals(1, ClientEventHandler.corpses.size());
        Ragdoll corpse = TestHost.lastCorpse();
        ZombieModel<?> model = (ZombieModel<?>) corpse.model;
        // The zombie model gives 11 limbs built from its six body parts.
        assertEquals(11, corpse.skeleton.nodeList.size());
        assertEquals(Set.of(model.head, model.body, model.rightArm, model.leftArm, model.rightLeg, model.leftLeg), partsOf(corpse));
        assertEquals("minecraft:textures/entity/zombie/zombie.png", corpse.texture.toString());
        Vec3 center = corpse.getAveragePosition();
        assertEquals(4.5, center.x, 0.3);
        assertEquals(0.5, center.z, 0.1);
        // With yaw 90 the zombie faced -X, so its arms (ahead of the body) lie on that side.
        assertTrue(corpse.skeleton.nodeList.get(4).x < corpse.skeleton.nodeList.get(6).x - 0.5);
        assertTrue(velocity(corpse).x > 0.1, "pushed east, away from the player to the west");
        // The dead zombie is made invisible so only its ragdoll is drawn.
        assertTrue(zombie.isInvisible());
    }

    @Test
    void pushComesFromTheAttackerOrTheSourcePositionAndIsNoneWhenNeitherIsKnown() {
        LivingEntity zombie = TestHost.spawn(EntityType.ZOMBIE, 0.5, 1, 4.5);
        // With no attacker, the push comes from the source position, four blocks farther along +Z
        // than the zombie, so the corpse moves toward -Z.
        zombie.hurt(new DamageSource(null, new Vec3(0.5, 1, 8.5)), 100);
        ClientEventHandler.onEntityDeath(zombie, zombie.getLastDamageSource());
        assertTrue(velocity(TestHost.lastCorpse()).z < -0.1, "pushed away from the explosion to the south");

        LivingEntity fallen = TestHost.spawn(EntityType.ZOMBIE, 4.5, 1, 4.5);
        fallen.hurt(new DamageSource(null, null), 100);
        ClientEventHandler.onEntityDeath(fallen, fallen.getLastDamageSource());
        // A source with neither an entity nor a position gives a corpse that starts still, within
        // 1e-6.
        assertEquals(0.0, velocity(TestHost.lastCorpse()).length(), 1.0e-6);
    }

    @Test
    void localPlayerLeavesOneRagdollPerDeath() {
        TestHost.player.hurt(new DamageSource(null, null), 100);
        // Three ticks let the tick handler notice the local player's death and make its corpse.
        TestHost.tick(3);
        assertEquals(1, ClientEventHandler.corpses.size());
        Ragdoll first = TestHost.lastCorpse();
        // The player model gives 14 limbs, against 11 for the zombie.
        assertEquals(14, first.skeleton.nodeList.size());

        // Restoring health and ticking once resets the player, so the second death makes a second,
        // separate corpse.
        TestHost.player.setHealth(20);
        TestHost.tick(1);
        TestHost.player.hurt(new DamageSource(null, null), 100);
        TestHost.tick(1);
        assertEquals(2, ClientEventHandler.corpses.size());
        assertNotSame(first, TestHost.lastCorpse());
    }

    @Test
    void whitelistAndModelFamilyDecideWhoLeavesARagdoll() {
        // A mod type drawn with ZombieModel and without a whitelist flag of its own.
        EntityType walker = new EntityType(Identifier.fromNamespaceAndPath("testmod", "walker"), 0.6f, 1.95f);
        TestHost.mc().getEntityRenderDispatcher().register(walker, new ZombieModel<>(),
                Identifier.fromNamespaceAndPath("testmod", "textures/entity/walker.png"));
        // Turning off the zombie flag must stop zombie corpses, and the chicken is expected to
        // leave none either; neither body is hidden.
        TestHost.config().mobWhitelist.zombie = false;

        for (EntityType type : List.of(EntityType.ZOMBIE, EntityType.CHICKEN)) {
            LivingEntity mob = TestHost.spawn(type, 0.5, 1, 4.5);
            TestHost.kill(mob, TestHost.player);
            assertTrue(ClientEventHandler.corpses.isEmpty(), type.id() + " leaves no ragdoll");
            assertFalse(mob.isInvisible());
        }
        // The drowned still leaves a corpse with the zombie flag off, and the walker does as well
        // because it has no flag to turn off.
        TestHost.kill(TestHost.spawn(EntityType.DROWNED, 0.5, 1, 4.5), TestHost.player);
        TestHost.kill(TestHost.spawn(walker, 0.5, 1, 6.5), TestHost.player);
        assertEquals(2, ClientEventHandler.corpses.size(), "a drowned and a type without a flag still do");
        assertNotNull(TestHost.lastCorpse().texture);
    }
}
