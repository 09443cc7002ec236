/*
 * Maps each model class to one shared corpse definition, filled when the mod bus posts client
 * setup. Until then getDefinition returns null for every class. CustomCorpse.getSkeletonForModel
 * walks a model's class and its superclasses through getDefinition, so before setup it ends with
 * the partless zombie skeleton.
 */
package net.melrarix.ragdolls.ragdoll.corpse;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.melrarix.ragdolls.ragdoll.corpse.bipedCorpses.EndermanCorpse;
import net.melrarix.ragdolls.ragdoll.corpse.bipedCorpses.IllagerCorpse;
import net.melrarix.ragdolls.ragdoll.corpse.bipedCorpses.PiglinCorpse;
import net.melrarix.ragdolls.ragdoll.corpse.bipedCorpses.PlayerCorpse;
import net.melrarix.ragdolls.ragdoll.corpse.bipedCorpses.SkeletonCorpse;
import net.melrarix.ragdolls.ragdoll.corpse.bipedCorpses.VexCorpse;
import net.melrarix.ragdolls.ragdoll.corpse.bipedCorpses.VillagerCorpse;
import net.melrarix.ragdolls.ragdoll.corpse.bipedCorpses.WitchCorpse;
import net.melrarix.ragdolls.ragdoll.corpse.bipedCorpses.zombies.ZombieCorpse;
import net.melrarix.ragdolls.ragdoll.corpse.bipedCorpses.zombies.ZombieVillagerCorpse;
import net.melrarix.ragdolls.ragdoll.corpse.bipedCorpses.zombies.ZombifiedPiglinCorpse;
import net.melrarix.ragdolls.ragdoll.corpse.quadrupedCorpses.CowCorpse;
import net.melrarix.ragdolls.ragdoll.corpse.quadrupedCorpses.HoglinCorpse;
import net.melrarix.ragdolls.ragdoll.corpse.quadrupedCorpses.PigCorpse;
import net.melrarix.ragdolls.ragdoll.corpse.quadrupedCorpses.SheepCorpse;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Keeps one corpse definition per model class, created once the client is set up.
 */
public final class CorpseDefinitionManager {
    private static final Map<Class<?>, CustomCorpse> DEFINITIONS = new ConcurrentHashMap<>();

    private CorpseDefinitionManager() {
    }

    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(FMLClientSetupEvent.class, event -> registerDefinitions());
    }

    private static void registerDefinitions() {
        List<CustomCorpse> definitions = List.of(
                new PlayerCorpse(), new SkeletonCorpse(), new EndermanCorpse(), new PiglinCorpse(),
                new VexCorpse(), new VillagerCorpse(), new WitchCorpse(), new IllagerCorpse(),
                new ZombieCorpse(), new ZombieVillagerCorpse(), new ZombifiedPiglinCorpse(),
                new CowCorpse(), new PigCorpse(), new SheepCorpse(), new HoglinCorpse());
        for (CustomCorpse definition : definitions) {
            // Keyed by each definition's modelClass. Two definitions with one class leave only the
            // later one in the list, and a second client setup replaces every entry with a fresh
            // instance. A null modelClass would make put throw, since ConcurrentHashMap takes no
            // null keys.
            DEFINITIONS.put(definition.modelClass, definition);
        }
    }

    public static CustomCorpse getDefinition(Class<?> modelClass) {
        // Exact-class lookup that returns null when the class is absent; subclasses are matched
        // only by the superclass walk in CustomCorpse.getSkeletonForModel.
        return DEFINITIONS.get(modelClass);
    }
}
