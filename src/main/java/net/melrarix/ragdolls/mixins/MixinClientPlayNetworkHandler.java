package net.melrarix.ragdolls.mixins;

import net.melrarix.ragdolls.client.ClientEventHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ClientboundLoginPacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Resets the physics world when the client receives the login packet on joining a world.
 */
@Mixin(ClientPacketListener.class)
public class MixinClientPlayNetworkHandler {
    /**
     * Runs at HEAD so ragdolls from the previous world are cleared before the new level is built.
     */
    @Inject(method = "handleLogin", at = @At("HEAD"))
    private void onWorldChange(ClientboundLoginPacket packet, CallbackInfo ci) {
        // The packet first enters on the network thread, which hands it on to the client thread;
        // only the client thread's pass clears, so ticking and drawing never race the clear.
        if (!Minecraft.getInstance().isSameThread()) return;
        ClientEventHandler.clearPhysicsWorld();
    }
}
