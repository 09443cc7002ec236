/*
 * Checks that the ragdoll config reads its JSON file, keeps initial values for fields the file
 * leaves out, and writes a changed field back on save. It also checks that the NeoForge extension
 * and Mod Menu both open a config screen that carries the given parent. After each test the file
 * is deleted and newWorld is called again, so one test's file does not reach the next.
 */
package net.melrarix.ragdolls.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;

import me.shedaniel.autoconfig.AutoConfig;

import net.melrarix.ragdolls.TestHost;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class RagdollsConfigTest {
    @AfterEach
    void restoreDefaults() throws IOException {
        Files.deleteIfExists(TestHost.CONFIG_FILE);
        TestHost.newWorld();
    }

    @Test
    void settingsLoadFromTheFileKeepDefaultsForMissingFieldsAndSave() throws IOException {
        TestHost.newWorld();
        // Fields absent here, such as airDrag and the zombie whitelist entry, must keep their
        // initial values.
        Files.writeString(TestHost.CONFIG_FILE, "{\"ragdollDespawnRange\": 42, \"physics\": {\"gravity\": -50}, \"mobWhitelist\": {\"pig\": false}}");

        // The file must exist before this call, because in the stubbed AutoConfig a holder reads
        // its file when it is built.
        RagdollsConfig.register();

        RagdollsConfig config = RagdollsConfig.get();
        assertEquals(42, config.ragdollDespawnRange);
        assertEquals(-50f, config.physics.gravity);
        assertEquals(40f, config.physics.airDrag, "missing from the file");
        assertEquals(1500f, config.ragdollDespawnAge, "missing from the file");
        assertEquals(2, config.pvpServerSupportAdvanced.vanishConfirmTicks, "missing from the file");
        assertTrue(config.mobWhitelist.zombie, "missing from the file");
        assertEquals(RagdollsConfig.RagdollSoundPreset.BODY, config.ragdollSoundPreset);

        config.ragdollImpactSounds = true;
        AutoConfig.getConfigHolder(RagdollsConfig.class).save();
        // The space after the colon comes from the stub serializer's pretty printing, so compact
        // JSON would not match.
        assertTrue(Files.readString(TestHost.CONFIG_FILE).contains("\"ragdollImpactSounds\": true"));
    }

    @Test
    void configScreenOpensFromNeoForgeAndModMenuKeepingItsParent() {
        TestHost.newWorld();
        Screen parent = new Screen(null);

        Screen fromNeoForge = TestHost.CONTAINER.getCustomExtension(IConfigScreenFactory.class).orElseThrow()
                .createScreen(TestHost.CONTAINER, parent);
        Screen fromModMenu = new ModMenuIntegration().getModConfigScreenFactory().create(parent);

        assertSame(parent, fromNeoForge.parent);
        assertSame(parent, fromModMenu.parent);
    }
}
