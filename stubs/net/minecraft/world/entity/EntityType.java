// Stand-in for the game's EntityType: an entity type's id and size.
package net.minecraft.world.entity;

import net.minecraft.resources.Identifier;

public final class EntityType {
    public static final EntityType PLAYER = new EntityType("player", 0.6f, 1.8f);
    public static final EntityType ZOMBIE = new EntityType("zombie", 0.6f, 1.95f);
    public static final EntityType DROWNED = new EntityType("drowned", 0.6f, 1.95f);
    public static final EntityType SKELETON = new EntityType("skeleton", 0.6f, 1.99f);
    public static final EntityType VILLAGER = new EntityType("villager", 0.6f, 1.95f);
    public static final EntityType ZOMBIE_VILLAGER = new EntityType("zombie_villager", 0.6f, 1.95f);
    public static final EntityType PILLAGER = new EntityType("pillager", 0.6f, 1.95f);
    public static final EntityType VINDICATOR = new EntityType("vindicator", 0.6f, 1.95f);
    public static final EntityType EVOKER = new EntityType("evoker", 0.6f, 1.95f);
    public static final EntityType WITCH = new EntityType("witch", 0.6f, 1.95f);
    public static final EntityType COW = new EntityType("cow", 0.9f, 1.4f);
    public static final EntityType PIG = new EntityType("pig", 0.9f, 0.9f);
    public static final EntityType SHEEP = new EntityType("sheep", 0.9f, 1.3f);
    public static final EntityType GOAT = new EntityType("goat", 0.9f, 1.3f);
    public static final EntityType HOGLIN = new EntityType("hoglin", 1.4f, 1.4f);
    public static final EntityType PIGLIN = new EntityType("piglin", 0.6f, 1.95f);
    public static final EntityType ZOMBIFIED_PIGLIN = new EntityType("zombified_piglin", 0.6f, 1.95f);
    public static final EntityType ENDERMAN = new EntityType("enderman", 0.6f, 2.9f);
    public static final EntityType VEX = new EntityType("vex", 0.4f, 0.8f);
    public static final EntityType CHICKEN = new EntityType("chicken", 0.4f, 0.7f);

    private final Identifier id;
    private final float width;
    private final float height;

    private EntityType(String name, float width, float height) {
        this.id = Identifier.withDefaultNamespace(name);
        this.width = width;
        this.height = height;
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
