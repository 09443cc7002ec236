// Stand-in for the game's Screen: a plain screen that knows the screen it was opened from.
package net.minecraft.client.gui.screens;

public class Screen {
    public final Screen parent;

    public Screen(Screen parent) {
        this.parent = parent;
    }
}
