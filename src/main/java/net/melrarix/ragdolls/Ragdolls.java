/*
 * Client-only entry point that fills the ragdoll model registry and connects the mod to the game.
 * Class loading runs the static block, which maps built-in model classes to string keys. The
 * constructor then registers the config and its settings screen, lets external ServiceLoader
 * providers add their own mappings, attaches the client event listeners and hands the mod bus to
 * the corpse definition loader. Because the static block runs first, the built-in mappings already
 * exist when external registrars run.
 */
package net.melrarix.ragdolls;

import java.util.ServiceLoader;

import me.shedaniel.autoconfig.AutoConfigClient;

import net.melrarix.ragdolls.api.RagdollModelRegistrar;
import net.melrarix.ragdolls.api.RagdollModelRegistry;
import net.melrarix.ragdolls.client.ClientEventHandler;
import net.melrarix.ragdolls.config.RagdollsConfig;
import net.melrarix.ragdolls.ragdoll.corpse.CorpseDefinitionManager;
import net.minecraft.client.model.QuadrupedModel;
import net.minecraft.client.model.animal.goat.GoatModel;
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
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * With dist set to CLIENT, the loader constructs this class only on the physical client, so none
 * of this runs on a dedicated server.
 */
@Mod(value = Ragdolls.MOD_ID, dist = Dist.CLIENT)
public class Ragdolls {
    public static final String MOD_ID = "ragdolls";

    public static final Logger LOGGER = LogManager.getLogger(MOD_ID);

    static {
        // Runs once, when the class is initialized, which is before the constructor and so before
        // any external registrar is invoked.
        registerVanillaModels();
    }

    private static void registerVanillaModels() {
        RagdollModelRegistry.register("minecraft:player", PlayerModel.class);
        RagdollModelRegistry.register("minecraft:zombie", ZombieModel.class);
        RagdollModelRegistry.register("minecraft:drowned", DrownedModel.class);
        RagdollModelRegistry.register("minecraft:skeleton", SkeletonModel.class);
        RagdollModelRegistry.register("minecraft:villager", VillagerModel.class);
        RagdollModelRegistry.register("minecraft:zombie_villager", ZombieVillagerModel.class);
        RagdollModelRegistry.register("minecraft:illager", IllagerModel.class);
        RagdollModelRegistry.register("minecraft:witch", WitchModel.class);
        RagdollModelRegistry.register("minecraft:quadruped", QuadrupedModel.class);
        RagdollModelRegistry.register("minecraft:goat", GoatModel.class);
        RagdollModelRegistry.register("minecraft:hoglin", HoglinModel.class);
        RagdollModelRegistry.register("minecraft:piglin", PiglinModel.class);
        RagdollModelRegistry.register("minecraft:zombie_piglin", ZombifiedPiglinModel.class);
        RagdollModelRegistry.register("minecraft:enderman", EndermanModel.class);
        RagdollModelRegistry.register("minecraft:vex", VexModel.class);
    }

    public Ragdolls(IEventBus modEventBus, ModContainer modContainer) {
        // Registered first because the settings screen factory below looks up the config by class
        // when the screen opens.
        RagdollsConfig.register();

        // The factory builds a new AutoConfig screen each time one is requested, and it ignores
        // the container argument.
        modContainer.registerExtensionPoint(
                IConfigScreenFactory.class,
                (IConfigScreenFactory) (container, parent) -> AutoConfigClient.getConfigScreen(RagdollsConfig.class, parent).get()
        );

        registerExternalModels();
        ClientEventHandler.register();
        // ClientEventHandler listens on the game bus, but corpse definitions are hooked to the
        // mod-specific bus passed to this constructor.
        CorpseDefinitionManager.register(modEventBus);
        LOGGER.info("[Ragdolls] Client initialized");
    }

    private static void registerExternalModels() {
        // ServiceLoader finds the providers listed in META-INF/services files and creates each one
        // lazily as the loop advances.
        for (RagdollModelRegistrar registrar : ServiceLoader.load(RagdollModelRegistrar.class)) {
            // Catching Throwable, and not just Exception, means a registrar that fails with an
            // error such as a missing class is logged and skipped. The other registrars and the
            // rest of startup still run.
            try {
                registrar.registerRagdollModels();
            } catch (Throwable t) {
                LOGGER.error("[Ragdolls] Failed to run model registrar {}", registrar.getClass().getName(), t);
            }
        }
    }
}
