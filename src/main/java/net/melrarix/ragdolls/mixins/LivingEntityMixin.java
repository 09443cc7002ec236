/*
 * Detects, on the client only, the tick on which a living entity changes from alive to not alive,
 * and reports that change once to ClientEventHandler.onEntityDeath along with the entity's last
 * damage source.
 */
package net.melrarix.ragdolls.mixins;

import net.melrarix.ragdolls.client.ClientEventHandler;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {

    /**
     * Per-entity state added by the mixin; it starts true, so an entity that is already dead on
     * its first client tick still reports a death.
     */
    private boolean wasAliveLastTick = true;

    @Inject(method = "tick", at = @At("HEAD"))
    private void onClientTick(CallbackInfo ci) {
        LivingEntity self = (LivingEntity) (Object) this;
        Level world = self.level();
        if (!world.isClientSide()) return;

        boolean alive = self.isAlive();
        if (!alive && wasAliveLastTick) {
            DamageSource lastDamage = self.getLastDamageSource();
            ClientEventHandler.onEntityDeath(self, lastDamage);
        }
        // Stored on every client tick so the report fires only on the transition: alive, alive,
        // dead, dead gives one call, on the third tick.
        wasAliveLastTick = alive;
    }
}
