// Stand-in for Mod Menu's entry point interface, through which it asks a mod for its config screen.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
