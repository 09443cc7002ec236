// Stand-in for the game's EntityType: an entity type's id and size; a host may make a modded one.
package net.minecraft.world.entity;

import net.minecraft.resources.Identifier;

/**
 * Unlike the game's generic EntityType, which is built through its Builder and registered, this is
 * a plain final class made by a public constructor from an id and a size.
 */
public final class EntityType {
    public static final EntityType PLAYER = vanilla("player", 0.6f, 1.8f);
    public static final EntityType ZOMBIE = vanilla("zombie", 0.6f, 1.95f);
    public static final EntityType DROWNED = vanilla("drowned", 0.6f, 1.95f);
    public static final EntityType SKELETON = vanilla("skeleton", 0.6f, 1.99f);
    public static final EntityType VILLAGER = vanilla("villager", 0.6f, 1.95f);
    public static final EntityType ZOMBIE_VILLAGER = vanilla("zombie_villager", 0.6f, 1.95f);
    public static final EntityType PILLAGER = vanilla("pillager", 0.6f, 1.95f);
    public static final EntityType VINDICATOR = vanilla("vindicator", 0.6f, 1.95f);
    public static final EntityType EVOKER = vanilla("evoker", 0.6f, 1.95f);
    public static final EntityType WITCH = vanilla("witch", 0.6f, 1.95f);
    public static final EntityType COW = vanilla("cow", 0.9f, 1.4f);
    public static final EntityType PIG = vanilla("pig", 0.9f, 0.9f);
    public static final EntityType SHEEP = vanilla("sheep", 0.9f, 1.3f);
    public static final EntityType GOAT = vanilla("goat", 0.9f, 1.3f);
    /**
     * The width is rounded to 1.4 here, while the game gives the hoglin a width of 1.3964844.
     */
    public static final EntityType HOGLIN = vanilla("hoglin", 1.4f, 1.4f);
    public static final EntityType PIGLIN = vanilla("piglin", 0.6f, 1.95f);
    public static final EntityType ZOMBIFIED_PIGLIN = vanilla("zombified_piglin", 0.6f, 1.95f);
    public static final EntityType ENDERMAN = vanilla("enderman", 0.6f, 2.9f);
    public static final EntityType VEX = vanilla("vex", 0.4f, 0.8f);
    public static final EntityType CHICKEN = vanilla("chicken", 0.4f, 0.7f);

    private final Identifier id;
    private final float width;
    private final float height;

    public EntityType(Identifier id, float width, float height) {
        this.id = id;
        this.width = width;
        this.height = height;
    }

    private static EntityType vanilla(String name, float width, float height) {
        return new EntityType(Identifier.withDefaultNamespace(name), width, height);
    }

    public Identifier id() {
        return id;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
