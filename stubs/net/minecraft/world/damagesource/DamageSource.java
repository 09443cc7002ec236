// Stand-in for the game's DamageSource: who or what did the damage, and from where.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final Entity entity;
    private final Vec3 sourcePosition;

    /** Either may be null: a fall names neither, a block explosion only the position. */
    public DamageSource(Entity entity, Vec3 sourcePosition) {
        this.entity = entity;
        this.sourcePosition = sourcePosition;
    }

    public Entity getEntity() {
        return entity;
    }

    public Vec3 getSourcePosition() {
        if (sourcePosition != null) return sourcePosition;
        return entity != null ? entity.position() : null;
    }
}
