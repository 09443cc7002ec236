/*
 * Forwards each explosion packet the client handles to ClientEventHandler.onExplosion, after the
 * vanilla handler has finished with it. It passes the packet's center and two values scaled from
 * its radius, and skips the call when the client has no level.
 */
package net.melrarix.ragdolls.mixins;

import net.melrarix.ragdolls.client.ClientEventHandler;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ClientboundExplodePacket;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientPacketListener.class)
public abstract class ExplosionMixin {

    @Inject(
            method = "handleExplosion",
            at = @At("TAIL")
    )
    private void ragdolls$onExplosion(
            ClientboundExplodePacket packet,
            CallbackInfo ci
    ) {
        final ClientLevel world = ((ClientPacketListener) (Object) this).getLevel();
        if (world == null) return;

        final Vec3 pos = packet.center();
        final float power = packet.radius();

        // Both values derive from the radius alone; for a radius of 4 the call receives 8 and 16.
        ClientEventHandler.onExplosion(pos, power * 2f, power * 4f);
    }
}
