/*
 * Runs the mod outside the game from start to one drawn frame. It builds the mod on a fresh mod
 * bus and posts client setup, then lays a stone floor and adds the local player. It then kills a
 * zombie and a cow by the player's hand and reports each death to ClientEventHandler as
 * TestHost.kill does. Finally it ticks the client for three seconds, printing corpse positions
 * every second, and posts one custom-geometry event to count the model parts submitted per
 * texture.
 */
package net.melrarix.ragdolls.example;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;
import java.util.TreeMap;

import net.melrarix.ragdolls.Ragdolls;
import net.melrarix.ragdolls.client.ClientEventHandler;
import net.melrarix.ragdolls.ragdoll.Ragdoll;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.state.LevelRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.SubmitCustomGeometryEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Plays the host's part: starts the mod as NeoForge does, puts a player, a zombie and a cow on a
 * stone floor, has the player kill both, ticks the client for three seconds and draws one frame.
 */
public final class HostExample {
    public static void main(String[] args) {
        IEventBus modBus = BusBuilder.builder().build();
        new Ragdolls(modBus, new ModContainer());
        // Client setup must come before any death, because it fills the corpse definitions;
        // without them every corpse falls back to the partless zombie skeleton.
        modBus.post(new FMLClientSetupEvent());

        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = new ClientLevel();
        // A 17 by 17 stone floor at y = 0, x and z from -8 to 8, so its top is at y = 1, where the
        // player and both mobs are placed.
        for (int x = -8; x <= 8; x++) {
            for (int z = -8; z <= 8; z++) {
                level.setBlock(new BlockPos(x, 0, z), Blocks.STONE.defaultBlockState());
            }
        }
        AbstractClientPlayer player = new AbstractClientPlayer(level);
        player.setPos(0.5, 1, -2);
        level.addEntity(player);
        mc.level = level;
        mc.player = player;
        // One tick before the kills, as TestHost.newWorld does, so the mod has seen the level
        // before any corpse is made.
        tick();

        for (LivingEntity mob : new LivingEntity[] {spawn(level, EntityType.ZOMBIE, -0.5), spawn(level, EntityType.COW, 2.5)}) {
            mob.hurt(new DamageSource(player, null), 100);
            ClientEventHandler.onEntityDeath(mob, mob.getLastDamageSource());
        }

        // Tick 0 only prints, then ticks 1 to 60 each post one client tick, 60 ticks or three
        // seconds; positions print at ticks 0, 20, 40 and 60.
        for (int tick = 0; tick <= 60; tick++) {
            if (tick > 0) tick();
            if (tick % 20 == 0) {
                for (Ragdoll corpse : ClientEventHandler.corpses) {
                    System.out.println("tick " + tick + ": " + corpse.texture + " at " + corpse.getAveragePosition());
                }
            }
        }

        Map<String, Integer> submitted = new TreeMap<>();
        LevelRenderState state = new LevelRenderState();
        state.cameraRenderState.pos = mc.gameRenderer.mainCamera().position();
        NeoForge.EVENT_BUS.post(new SubmitCustomGeometryEvent(state, new PoseStack(),
                (part, pose, renderType, light, overlay, sprite) -> submitted.merge(renderType.texture().toString(), 1, Integer::sum)));
        submitted.forEach((texture, parts) -> System.out.println(texture + " submitted " + parts + " model parts"));
    }

    private static LivingEntity spawn(ClientLevel level, EntityType type, double x) {
        LivingEntity mob = new LivingEntity(type, level);
        mob.setPos(x, 1, 1.5);
        level.addEntity(mob);
        return mob;
    }

    private static void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }
}
