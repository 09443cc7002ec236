/*
 * Checks the public ragdoll API against the test host: a model family added through a
 * service-loaded registrar gives its mobs corpses, and listeners on the added and removed events
 * run in registration order and receive the removal reason. Each test starts from a fresh world
 * built by TestHost.newWorld in setUp.
 */
package net.melrarix.ragdolls.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.melrarix.ragdolls.TestHost;
import net.melrarix.ragdolls.client.ClientEventHandler;
import net.melrarix.ragdolls.ragdoll.Ragdoll;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ApiTest {
    /**
     * A mod entity type with no vanilla model, so its only ragdoll support comes from the
     * registrar that registers GolemModel for "testmod:golem".
     */
    private static final EntityType GOLEM = new EntityType(Identifier.fromNamespaceAndPath("testmod", "golem"), 1.4f, 2.7f);

    @BeforeEach
    void setUp() {
        TestHost.newWorld();
    }

    @Test
    void registrarAddsAModelFamilyAfterAFailingOneAndItsMobsLeaveRagdolls() {
        // Binding the renderer to GolemModel with its own texture lets the test tell a golem
        // corpse apart by the texture it carries.
        TestHost.mc().getEntityRenderDispatcher().register(GOLEM, new TestRegistrars.GolemModel(),
                Identifier.fromNamespaceAndPath("testmod", "textures/entity/golem.png"));
        LivingEntity golem = TestHost.spawn(GOLEM, 0.5, 1, 3.5);

        TestHost.kill(golem, TestHost.player);

        Ragdoll corpse = TestHost.lastCorpse();
        // The Failing provider throws before Modded runs, so a corpse here shows that one
        // provider's exception did not stop the ones after it.
        assertNotNull(corpse, "the provider listed after the failing one still ran");
        assertEquals("testmod:textures/entity/golem.png", corpse.texture.toString());
    }

    @Test
    void listenersHearEachRagdollAddedAndRemovedWithTheReason() {
        List<String> heard = new ArrayList<>();
        RagdollEvents.RAGDOLL_ADDED.register(ragdoll -> heard.add("first added"));
        RagdollEvents.RAGDOLL_ADDED.register(ragdoll -> heard.add("second added"));
        // The removed listener takes the reason as a second argument, and the test records it as
        // text so the expected list can check it.
        RagdollEvents.RAGDOLL_REMOVED.register((ragdoll, reason) -> heard.add("removed " + reason));

        Ragdoll corpse = TestHost.corpseOf(EntityType.ZOMBIE);
        TestHost.player.creative = true;
        TestHost.player.setMainHandItem(new ItemStack(Items.DIAMOND));
        // A creative right click with a diamond is the clear-all tool, which removes the zombie
        // corpse with reason MANUAL_CLEAR.
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(TestHost.player));

        // The exact list checks both order and count: the two added listeners fire once each, in
        // the order they were registered, before the single removal.
        assertEquals(List.of("first added", "second added", "removed MANUAL_CLEAR"), heard);
        assertFalse(ClientEventHandler.corpses.contains(corpse));
    }
}
