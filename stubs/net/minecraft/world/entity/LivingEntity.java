// Stand-in for the game's LivingEntity: health, the last damage taken and the held item.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public int deathTime;
    private float health = 20.0f;
    private DamageSource lastDamageSource;
    private ItemStack mainHandItem = ItemStack.EMPTY;

    public LivingEntity(EntityType type, Level level) {
        super(type, level);
    }

    /** Takes the damage and remembers its source; at no health left the entity is dead. */
    public void hurt(DamageSource source, float amount) {
        lastDamageSource = source;
        health = Math.max(0.0f, health - amount);
    }

    public void setHealth(float health) {
        this.health = health;
    }

    public DamageSource getLastDamageSource() {
        return lastDamageSource;
    }

    @Override
    public boolean isAlive() {
        return health > 0.0f;
    }

    @Override
    public boolean isPickable() {
        return true;
    }

    @Override
    public boolean isPushable() {
        return isAlive() && !isSpectator();
    }

    public ItemStack getMainHandItem() {
        return mainHandItem;
    }

    public void setMainHandItem(ItemStack stack) {
        this.mainHandItem = stack;
    }
}
