// Stand-in for the game client: the level, the local player, the camera and the renderers. The
// host (the example, the tests) fills it in.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel level;
    public AbstractClientPlayer player;
    public final GameRenderer gameRenderer = new GameRenderer();
    public boolean localServer = true;
    public boolean paused;
    private final DeltaTracker deltaTracker = new DeltaTracker();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final Thread clientThread = Thread.currentThread();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** The local player, at whose eyes the camera sits. */
    public Entity getCameraEntity() {
        return player;
    }

    public DeltaTracker getDeltaTracker() {
        return deltaTracker;
    }

    public boolean isLocalServer() {
        return localServer;
    }

    /** Whether the caller runs on the client thread, the one that made the client. */
    public boolean isSameThread() {
        return Thread.currentThread() == clientThread;
    }

    public boolean isPaused() {
        return paused;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }
}
