/*
 * Two listener lists, each with a single invoker built when the class loads that passes one call
 * on to every registered listener. Dispatch goes through invoker(), and register may be called at
 * any time, even during a dispatch.
 */
package net.melrarix.ragdolls.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import net.melrarix.ragdolls.ragdoll.Ragdoll;

/**
 * Events other mods can listen to: a ragdoll added, and a ragdoll removed with the reason. Each
 * invoker calls the registered listeners in the order they registered.
 */
public final class RagdollEvents {
    public static final RagdollEvent<RagdollAdded> RAGDOLL_ADDED = new RagdollEvent<>(
            listeners -> ragdoll -> listeners.forEach(listener -> listener.onRagdollAdded(ragdoll)));

    public static final RagdollEvent<RagdollRemoved> RAGDOLL_REMOVED = new RagdollEvent<>(
            listeners -> (ragdoll, reason) -> listeners.forEach(listener -> listener.onRagdollRemoved(ragdoll, reason)));

    private RagdollEvents() {
    }

    @FunctionalInterface
    public interface RagdollAdded {
        void onRagdollAdded(Ragdoll ragdoll);
    }

    @FunctionalInterface
    public interface RagdollRemoved {
        void onRagdollRemoved(Ragdoll ragdoll, RagdollRemovalReason reason);
    }

    public static final class RagdollEvent<T> {
        /**
         * Copy-on-write means a dispatch walks a snapshot, so a listener registered during it is
         * first called on the next dispatch and no ConcurrentModificationException is thrown.
         */
        private final List<T> listeners = new CopyOnWriteArrayList<>();
        private final T invoker;

        private RagdollEvent(Function<List<T>, T> invokerFactory) {
            // The invoker holds the live list, not a copy, so listeners registered after the class
            // loads are still reached.
            this.invoker = invokerFactory.apply(listeners);
        }

        public void register(T listener) {
            listeners.add(listener);
        }

        public T invoker() {
            return invoker;
        }
    }
}
