package net.melrarix.ragdolls.api;

/**
 * Optional external integrations can implement this interface and register a {@link java.util.ServiceLoader}
 * provider file at <code>META-INF/services/net.melrarix.ragdolls.api.RagdollModelRegistrar</code>.
 *
 * Ragdolls will load and invoke all providers during client initialization.
 */
public interface RagdollModelRegistrar {
    /**
     * Called once during client initialization, after the vanilla models are already registered.
     */
    void registerRagdollModels();
}
