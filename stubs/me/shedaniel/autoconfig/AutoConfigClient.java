// Stand-in for Cloth Config's client half of AutoConfig, which builds the settings screen.
package me.shedaniel.autoconfig;

import java.util.function.Supplier;

import net.minecraft.client.gui.screens.Screen;

public final class AutoConfigClient {
    private AutoConfigClient() {
    }

    public static <T extends ConfigData> Supplier<Screen> getConfigScreen(Class<T> configClass, Screen parent) {
        return AutoConfig.getConfigScreen(configClass, parent);
    }
}
