// Stand-in for NeoForge's client tick events, posted on NeoForge.EVENT_BUS every client tick.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    public static class Post extends ClientTickEvent {
    }
}
