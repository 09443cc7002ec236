/*
 * Checks that starting the mod in the test host leaves everything wired: a config file on disk, a
 * config screen factory on the mod container, ragdoll model registrations from both the built-in
 * player model and the service-loaded test registrar, the tick handler on NeoForge.EVENT_BUS, and
 * corpse definitions built at client setup.
 */
package net.melrarix.ragdolls.client;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import net.melrarix.ragdolls.TestHost;
import net.melrarix.ragdolls.api.RagdollModelRegistry;
import net.melrarix.ragdolls.api.TestRegistrars;
import net.melrarix.ragdolls.ragdoll.corpse.CorpseDefinitionManager;
import net.minecraft.client.model.monster.zombie.ZombieModel;
import net.minecraft.client.model.player.PlayerModel;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.junit.jupiter.api.Test;

class ModStartTest {
    @Test
    void startLoadsConfigAndRegistersScreenModelsHandlersAndCorpses() {
        TestHost.newWorld();

        assertTrue(Files.exists(TestHost.CONFIG_FILE));
        assertTrue(TestHost.CONTAINER.getCustomExtension(IConfigScreenFactory.class).isPresent());
        assertTrue(RagdollModelRegistry.isRegistered(PlayerModel.class));
        assertTrue(RagdollModelRegistry.isRegistered(TestRegistrars.GolemModel.class));
        // lastWorld matching the host level shows that a client tick reached the handler during
        // newWorld.
        assertSame(TestHost.level, ClientEventHandler.lastWorld, "the tick handler is on NeoForge.EVENT_BUS");
        assertNotNull(CorpseDefinitionManager.getDefinition(ZombieModel.class), "definitions made on client setup");
    }
}
