package net.melrarix.ragdolls;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.melrarix.ragdolls.client.ClientEventHandler;
import net.melrarix.ragdolls.client.RagdollSleepManager;
import net.melrarix.ragdolls.config.RagdollsConfig;
import net.melrarix.ragdolls.ragdoll.Ragdoll;
import net.melrarix.ragdolls.ragdoll.physics.RagdollLimb;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Plays the host for the tests: starts the mod once as NeoForge does, then builds a level for
 * each test and drives the client ticks.
 */
public final class TestHost {
    public static final Path CONFIG_FILE = Path.of("config", "ragdolls.json");
    public static final IEventBus MOD_BUS = BusBuilder.builder().build();
    public static final ModContainer CONTAINER = new ModContainer();

    public static ClientLevel level;
    public static AbstractClientPlayer player;

    static {
        try {
            Files.deleteIfExists(CONFIG_FILE);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        new Ragdolls(MOD_BUS, CONTAINER);
        MOD_BUS.post(new FMLClientSetupEvent());
    }

    private TestHost() {
    }

    public static Minecraft mc() {
        return Minecraft.getInstance();
    }

    public static RagdollsConfig config() {
        return RagdollsConfig.get();
    }

    /**
     * A new level with a floor of the given block (its top at y = 1) over x and z from -16 to 16,
     * the local player on it at the origin looking along +Z, default settings, and one client tick
     * so the mod has seen the level.
     */
    public static ClientLevel newWorld(Block floor) {
        RagdollsConfig.register();
        RagdollSleepManager.ragdollSleepAfterTime = 5;
        level = new ClientLevel();
        for (int x = -16; x <= 16; x++) {
            for (int z = -16; z <= 16; z++) {
                level.setBlock(new BlockPos(x, 0, z), floor.defaultBlockState());
            }
        }
        player = new AbstractClientPlayer(level);
        player.setPos(0.5, 1, 0.5);
        level.addEntity(player);
        mc().level = level;
        mc().player = player;
        mc().paused = false;
        tick(1);
        return level;
    }

    public static ClientLevel newWorld() {
        return newWorld(Blocks.STONE);
    }

    public static LivingEntity spawn(EntityType type, double x, double y, double z) {
        LivingEntity mob = new LivingEntity(type, level);
        mob.setPos(x, y, z);
        level.addEntity(mob);
        return mob;
    }

    /** Kills the mob by the attacker's hand and reports the death as LivingEntityMixin does. */
    public static void kill(LivingEntity mob, Entity attacker) {
        mob.hurt(new DamageSource(attacker, null), 100);
        ClientEventHandler.onEntityDeath(mob, mob.getLastDamageSource());
    }

    /** A corpse for a mob of the given type, killed by nobody known, 3 blocks ahead of the player. */
    public static Ragdoll corpseOf(EntityType type) {
        LivingEntity mob = spawn(type, 0.5, 1, 3.5);
        mob.hurt(null, 100);
        ClientEventHandler.onEntityDeath(mob, null);
        return lastCorpse();
    }

    public static Ragdoll lastCorpse() {
        return ClientEventHandler.corpses.isEmpty() ? null : ClientEventHandler.corpses.get(ClientEventHandler.corpses.size() - 1);
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        }
    }

    public static float lowestY(Ragdoll corpse) {
        float lowest = Float.MAX_VALUE;
        for (RagdollLimb limb : corpse.skeleton.nodeList) lowest = Math.min(lowest, limb.y);
        return lowest;
    }
}
