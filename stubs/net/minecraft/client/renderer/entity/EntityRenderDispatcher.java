// Stand-in for the game's EntityRenderDispatcher: hands each entity type its renderer, with the
// model family the game draws it with; a host may register one for a modded type.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.QuadrupedModel;
import net.minecraft.client.model.animal.chicken.ChickenModel;
import net.minecraft.client.model.animal.goat.GoatModel;
import net.minecraft.client.model.animal.pig.PigModel;
import net.minecraft.client.model.animal.sheep.SheepModel;
import net.minecraft.client.model.monster.enderman.EndermanModel;
import net.minecraft.client.model.monster.hoglin.HoglinModel;
import net.minecraft.client.model.monster.illager.IllagerModel;
import net.minecraft.client.model.monster.piglin.PiglinModel;
import net.minecraft.client.model.monster.piglin.ZombifiedPiglinModel;
import net.minecraft.client.model.monster.skeleton.SkeletonModel;
import net.minecraft.client.model.monster.vex.VexModel;
import net.minecraft.client.model.monster.witch.WitchModel;
import net.minecraft.client.model.monster.zombie.DrownedModel;
import net.minecraft.client.model.monster.zombie.ZombieModel;
import net.minecraft.client.model.monster.zombie.ZombieVillagerModel;
import net.minecraft.client.model.npc.VillagerModel;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public class EntityRenderDispatcher {
    private final Map<EntityType, EntityRenderer<?, ?>> renderers = new HashMap<>();

    /**
     * Builds one generic living renderer per type at construction; the game creates each type's
     * own renderer class on every resource reload.
     */
    public EntityRenderDispatcher() {
        // Players all get one wide-armed renderer here; the game picks a player's renderer by skin
        // model, wide or slim.
        register(EntityType.PLAYER, new PlayerModel(), vanilla("player/wide/steve"));
        register(EntityType.ZOMBIE, new ZombieModel<>(), vanilla("zombie/zombie"));
        register(EntityType.DROWNED, new DrownedModel(), vanilla("zombie/drowned"));
        register(EntityType.SKELETON, new SkeletonModel<>(), vanilla("skeleton/skeleton"));
        // One fixed texture per type here; the game's renderers pick textures by variant, such as
        // a villager's biome and profession.
        register(EntityType.VILLAGER, new VillagerModel(), vanilla("villager/villager"));
        register(EntityType.ZOMBIE_VILLAGER, new ZombieVillagerModel<>(), vanilla("zombie_villager/zombie_villager"));
        register(EntityType.PILLAGER, new IllagerModel(), vanilla("illager/pillager"));
        register(EntityType.VINDICATOR, new IllagerModel(), vanilla("illager/vindicator"));
        register(EntityType.EVOKER, new IllagerModel(), vanilla("illager/evoker"));
        register(EntityType.WITCH, new WitchModel(), vanilla("witch"));
        register(EntityType.COW, new QuadrupedModel<>(), vanilla("cow/cow"));
        register(EntityType.PIG, new PigModel(), vanilla("pig/pig"));
        register(EntityType.SHEEP, new SheepModel(), vanilla("sheep/sheep"));
        register(EntityType.GOAT, new GoatModel(), vanilla("goat/goat"));
        register(EntityType.HOGLIN, new HoglinModel(), vanilla("hoglin/hoglin"));
        register(EntityType.PIGLIN, new PiglinModel(), vanilla("piglin/piglin"));
        register(EntityType.ZOMBIFIED_PIGLIN, new ZombifiedPiglinModel(), vanilla("piglin/zombified_piglin"));
        register(EntityType.ENDERMAN, new EndermanModel<>(), vanilla("enderman/enderman"));
        register(EntityType.VEX, new VexModel(), vanilla("illager/vex"));
        register(EntityType.CHICKEN, new ChickenModel(), vanilla("chicken/chicken"));
    }

    private static Identifier vanilla(String texture) {
        return Identifier.withDefaultNamespace("textures/entity/" + texture + ".png");
    }

    /** Gives a type its living renderer, as the game does for vanilla types and mods for theirs. */
    public void register(EntityType type, EntityModel<EntityRenderState> model, Identifier texture) {
        renderers.put(type, new LivingEntityRenderer<LivingEntity, EntityRenderState, EntityModel<EntityRenderState>>(model, texture));
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T, ?> getRenderer(T entity) {
        return (EntityRenderer<? super T, ?>) renderers.get(entity.getType());
    }
}
