package net.melrarix.ragdolls.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The model classes whose entities leave ragdolls, by id; registering an id again replaces the
 * earlier class.
 */
public final class RagdollModelRegistry {
    private static final Map<String, Class<?>> MODELS = new ConcurrentHashMap<>();

    private RagdollModelRegistry() {
    }

    public static void register(String id, Class<?> modelClass) {
        MODELS.put(id, modelClass);
    }

    /**
     * True when the model class is a registered class or a subclass of one.
     */
    public static boolean isRegistered(Class<?> modelClass) {
        return MODELS.values().stream().anyMatch(registered -> registered.isAssignableFrom(modelClass));
    }
}
