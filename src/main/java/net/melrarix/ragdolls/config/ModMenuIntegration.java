/*
 * Gives Mod Menu a factory that opens the AutoConfig-generated settings screen for RagdollsConfig.
 */
package net.melrarix.ragdolls.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import me.shedaniel.autoconfig.AutoConfig;

public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // Each call builds a new screen from the supplier AutoConfig returns, with the caller's
        // screen as parent.
        return parent -> AutoConfig.getConfigScreen(RagdollsConfig.class,parent).get();

    }
}
