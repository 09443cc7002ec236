// Stand-in for the game's EntityRenderDispatcher: hands each entity type its renderer, with the
// model family the game draws it with.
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

    public EntityRenderDispatcher() {
        add(EntityType.PLAYER, new PlayerModel(), "player/wide/steve");
        add(EntityType.ZOMBIE, new ZombieModel<>(), "zombie/zombie");
        add(EntityType.DROWNED, new DrownedModel(), "zombie/drowned");
        add(EntityType.SKELETON, new SkeletonModel<>(), "skeleton/skeleton");
        add(EntityType.VILLAGER, new VillagerModel(), "villager/villager");
        add(EntityType.ZOMBIE_VILLAGER, new ZombieVillagerModel<>(), "zombie_villager/zombie_villager");
        add(EntityType.PILLAGER, new IllagerModel(), "illager/pillager");
        add(EntityType.VINDICATOR, new IllagerModel(), "illager/vindicator");
        add(EntityType.EVOKER, new IllagerModel(), "illager/evoker");
        add(EntityType.WITCH, new WitchModel(), "witch");
        add(EntityType.COW, new QuadrupedModel<>(), "cow/cow");
        add(EntityType.PIG, new PigModel(), "pig/pig");
        add(EntityType.SHEEP, new SheepModel(), "sheep/sheep");
        add(EntityType.GOAT, new GoatModel(), "goat/goat");
        add(EntityType.HOGLIN, new HoglinModel(), "hoglin/hoglin");
        add(EntityType.PIGLIN, new PiglinModel(), "piglin/piglin");
        add(EntityType.ZOMBIFIED_PIGLIN, new ZombifiedPiglinModel(), "piglin/zombified_piglin");
        add(EntityType.ENDERMAN, new EndermanModel<>(), "enderman/enderman");
        add(EntityType.VEX, new VexModel(), "illager/vex");
        add(EntityType.CHICKEN, new ChickenModel(), "chicken/chicken");
    }

    private void add(EntityType type, EntityModel<EntityRenderState> model, String texture) {
        Identifier location = Identifier.withDefaultNamespace("textures/entity/" + texture + ".png");
        renderers.put(type, new LivingEntityRenderer<LivingEntity, EntityRenderState, EntityModel<EntityRenderState>>(model, location));
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T, ?> getRenderer(T entity) {
        return (EntityRenderer<? super T, ?>) renderers.get(entity.getType());
    }
}
