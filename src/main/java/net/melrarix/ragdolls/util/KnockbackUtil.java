package net.melrarix.ragdolls.util;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * The push a new corpse gets from the damage that killed it.
 */
public final class KnockbackUtil {
    /**
     * Horizontal push in blocks per tick, of the order of the game's own knockback.
     */
    private static final double STRENGTH = 0.4;
    private static final double LIFT = 0.1;

    private KnockbackUtil() {
    }

    public static DamageSource resolveDamageSource(LivingEntity entity) {
        return entity == null ? null : entity.getLastDamageSource();
    }

    /**
     * Away from the attacker, or else from where the damage came from; no push when the source
     * names neither.
     */
    public static Vec3 getKnockback(DamageSource source, LivingEntity victim) {
        if (source == null || victim == null) return Vec3.ZERO;
        Vec3 from = source.getEntity() != null ? source.getEntity().position() : source.getSourcePosition();
        if (from == null) return Vec3.ZERO;

        double dx = victim.getX() - from.x;
        double dz = victim.getZ() - from.z;
        double len = Math.sqrt(dx * dx + dz * dz);
        if (len < 1.0e-4) return Vec3.ZERO;
        return new Vec3(dx / len * STRENGTH, LIFT, dz / len * STRENGTH);
    }
}
