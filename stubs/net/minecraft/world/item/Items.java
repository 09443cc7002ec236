// Stand-in for the game's Items: the items the mod looks for.
package net.minecraft.world.item;

public final class Items {
    public static final Item ARROW = new Item();
    public static final Item DIAMOND = new Item();
    public static final Item STICK = new Item();

    private Items() {
    }
}
