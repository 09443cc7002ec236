/*
 * Covers the creative right-click tools, which run through PlayerInteractEvent.RightClickItem on
 * NeoForge's event bus: an arrow makes a ragdoll of the local player, a stick pins one limb and
 * drags it to a point three blocks ahead of the eye, and a diamond clears all corpses. click puts
 * the item in the main hand, posts the event and hands it back so tests can read how it was
 * settled; a handled click is cancelled with SUCCESS. setUp makes the player creative, and the
 * last test checks that survival mode, specialAbilities off, another item, or a stick that reaches
 * nothing leave the event uncancelled.
 */
package net.melrarix.ragdolls.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.melrarix.ragdolls.TestHost;
import net.melrarix.ragdolls.ragdoll.Ragdoll;
import net.melrarix.ragdolls.ragdoll.physics.RagdollLimb;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CreativeToolsTest {
    @BeforeEach
    void setUp() {
        TestHost.newWorld();
        TestHost.player.creative = true;
    }

    /**
     * Returns the event after posting so the caller can check whether a handler cancelled it.
     */
    private static PlayerInteractEvent.RightClickItem click(Item item) {
        TestHost.player.setMainHandItem(new ItemStack(item));
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(TestHost.player);
        NeoForge.EVENT_BUS.post(event);
        return event;
    }

    /**
     * A click counts as done only when the event is cancelled and its result is SUCCESS, not just
     * cancelled.
     */
    private static void assertDone(PlayerInteractEvent.RightClickItem event) {
        assertTrue(event.isCanceled());
        assertEquals(InteractionResult.SUCCESS, event.getCancellationResult());
    }

    /**
     * Gathers every pinned limb across all corpses, so a correct grab yields exactly one and a
     * release yields none.
     */
    private static List<RagdollLimb> pinned() {
        return ClientEventHandler.corpses.stream().flatMap(c -> c.skeleton.nodeList.stream()).filter(l -> l.pinned).toList();
    }

    private static double distance(RagdollLimb limb, Vec3 point) {
        return point.subtract(new Vec3(limb.x, limb.y, limb.z)).length();
    }

    /**
     * The look vector has length 1, so the target is three blocks along the view; for example,
     * facing straight ahead at yaw 0 the target is the eye plus (0, 0, 3).
     */
    private static Vec3 threeAheadOfTheEye() {
        Vec3 look = TestHost.player.getLookAngle();
        return TestHost.player.getEyePosition(1).add(look.x * 3, look.y * 3, look.z * 3);
    }

    @Test
    void arrowStickAndDiamondDoTheirWorkInCreative() {
        assertDone(click(Items.ARROW));
        Ragdoll playerCorpse = TestHost.lastCorpse();
        assertEquals(1, ClientEventHandler.corpses.size());
        assertEquals("minecraft:textures/entity/player/wide/steve.png", playerCorpse.texture.toString());
        // The player corpse is centred within 0.2 of the player's X and Z of 0.5, and the player
        // stays visible because this is not a death.
        assertEquals(0.5, playerCorpse.getAveragePosition().x, 0.2);
        assertEquals(0.5, playerCorpse.getAveragePosition().z, 0.2);
        assertFalse(TestHost.player.isInvisible());

        // The player is placed with the eye level with limb 6 and four blocks back along Z, so the
        // default facing points straight at that limb.
        RagdollLimb pivot = TestHost.corpseOf(EntityType.ZOMBIE).skeleton.nodeList.get(6);
        TestHost.player.setPos(0.5, pivot.y - TestHost.player.getEyeHeight(), pivot.z - 4);
        Vec3 grabbedAt = new Vec3(pivot.x, pivot.y, pivot.z);
        assertDone(click(Items.STICK));
        assertEquals(List.of(pivot), pinned());
        TestHost.tick(1);
        // On the first tick after the grab the limb is held within a thousandth of a block of
        // where it was grabbed.
        assertTrue(distance(pivot, grabbedAt) < 1.0e-3, "held where it was grabbed until the drag starts");

        TestHost.tick(4);
        // After four more ticks the limb sits three blocks ahead of the eye, so it was pulled from
        // four blocks away to three.
        assertTrue(distance(pivot, threeAheadOfTheEye()) < 1.0e-3);
        // Turning the head moves the target point, and five ticks are enough for the held limb to
        // follow it.
        TestHost.player.setYRot(60);
        TestHost.player.setXRot(-20);
        TestHost.tick(5);
        assertTrue(distance(pivot, threeAheadOfTheEye()) < 1.0e-3);

        // A second stick click lets go, leaving no pinned limb.
        assertDone(click(Items.STICK));
        assertEquals(List.of(), pinned());

        assertDone(click(Items.DIAMOND));
        assertEquals(List.of(), ClientEventHandler.corpses);
    }

    @Test
    void stickDragsALimbOfASleepingCorpseAndKeepsItAwakeWhileHeld() {
        Ragdoll corpse = TestHost.corpseOf(EntityType.ZOMBIE);
        RagdollSleepManager.ragdollSleepAfterTime = 0;
        TestHost.tick(40);
        assertTrue(corpse.skeleton.isAsleep);
        RagdollLimb pivot = corpse.skeleton.nodeList.get(6);
        TestHost.player.setPos(0.5, pivot.y - TestHost.player.getEyeHeight(), pivot.z - 4);

        assertDone(click(Items.STICK));
        // The grab itself wakes the corpse, before any tick has run.
        assertFalse(corpse.skeleton.isAsleep, "woken by the grab");
        TestHost.tick(10);
        assertTrue(distance(pivot, threeAheadOfTheEye()) < 1.0e-3, "dragged although it was asleep");
        // Turning after ten ticks of holding still checks that a held limb does not fall asleep
        // and stop following.
        TestHost.player.setYRot(90);
        TestHost.tick(5);
        assertTrue(distance(pivot, threeAheadOfTheEye()) < 1.0e-3, "still follows after being held still");
    }

    @Test
    void switchingAwayFromTheStickLetsGo() {
        RagdollLimb pivot = TestHost.corpseOf(EntityType.ZOMBIE).skeleton.nodeList.get(6);
        TestHost.player.setPos(0.5, pivot.y - TestHost.player.getEyeHeight(), pivot.z - 4);
        click(Items.STICK);
        // Changing the main-hand item is noticed on the next tick, which releases the limb without
        // a click.
        TestHost.player.setMainHandItem(new ItemStack(Items.ARROW));

        TestHost.tick(1);

        assertEquals(List.of(), pinned());
    }

    @Test
    void nothingIsDoneOrCancelledOutsideTheRules() {
        TestHost.corpseOf(EntityType.ZOMBIE);
        // In survival mode none of the three tools acts or cancels the event, and the corpse and
        // pins stay as they were.
        TestHost.player.creative = false;
        for (Item item : List.of(Items.ARROW, Items.DIAMOND, Items.STICK)) {
            assertFalse(click(item).isCanceled());
        }
        assertEquals(1, ClientEventHandler.corpses.size());
        assertEquals(List.of(), pinned());

        TestHost.player.creative = true;
        // With specialAbilities off, the arrow and the diamond are both ignored even in creative
        // mode.
        TestHost.config().specialAbilities = false;
        assertFalse(click(Items.ARROW).isCanceled());
        assertFalse(click(Items.DIAMOND).isCanceled());
        TestHost.config().specialAbilities = true;
        // A plain Item has no tool role, so it is ignored even with specialAbilities back on.
        assertFalse(click(new Item()).isCanceled());
        assertEquals(1, ClientEventHandler.corpses.size());

        // Facing yaw 180 turns the view away from the corpse, so the stick reaches no limb; the
        // event is then left uncancelled with PASS.
        TestHost.player.setYRot(180);
        PlayerInteractEvent.RightClickItem reachingNothing = click(Items.STICK);
        assertFalse(reachingNothing.isCanceled());
        assertEquals(InteractionResult.PASS, reachingNothing.getCancellationResult());
        assertEquals(List.of(), pinned());
    }
}
