package net.melrarix.ragdolls.util;

import net.melrarix.ragdolls.ragdoll.physics.RagdollLimb;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Helpers the physics and drawing share: turning a skeleton, and what the level around a limb
 * does to it (fluid, the surface under it, entities in the way, light).
 */
public final class RagdollUtilities {
    /**
     * A limb in fluid is pushed up by this many times its weight, so a body floats up.
     */
    private static final float BUOYANCY = 1.5f;
    /**
     * Friction of an ordinary block; a block with more (ice) is slippery.
     */
    private static final float DEFAULT_BLOCK_FRICTION = 0.6f;

    private RagdollUtilities() {
    }

    public static class SurfaceProps {
        public final float friction;
        public final float restitution;

        public SurfaceProps(float friction, float restitution) {
            this.friction = friction;
            this.restitution = restitution;
        }
    }

    /**
     * Turns v about the vertical axis the way an entity's yaw turns its facing: +Z goes to
     * (-sin yaw, 0, cos yaw).
     */
    public static Vec3 rotateY(Vec3 v, float degrees) {
        double rad = Math.toRadians(degrees);
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);
        return new Vec3(v.x * cos - v.z * sin, v.y, v.x * sin + v.z * cos);
    }

    public static void applyBuoyancy(RagdollLimb limb) {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) return;
        limb.wasInFluid = level.getBlockState(BlockPos.containing(limb.x, limb.y, limb.z)).liquid();
        if (!limb.wasInFluid) return;

        limb.applyForce(0, -limb.mass * RagdollLimb.gravity * BUOYANCY, 0);
        // Water drag: moving last* toward the current position takes away that share of velocity.
        limb.lastX += (limb.x - limb.lastX) * limb.damping;
        limb.lastY += (limb.y - limb.lastY) * limb.damping;
        limb.lastZ += (limb.z - limb.lastZ) * limb.damping;
    }

    /**
     * The block under the point: friction 1 on ordinary blocks and below 1 on slippery ones, and
     * the block's jump factor as restitution. Over air both are 1.
     */
    public static SurfaceProps sampleSurfaceProps(ClientLevel level, double x, double y, double z) {
        BlockState below = level.getBlockState(BlockPos.containing(x, y - 0.5, z));
        if (below.isAir()) return new SurfaceProps(1f, 1f);
        return new SurfaceProps(DEFAULT_BLOCK_FRICTION / below.getBlock().getFriction(), below.getBlock().getJumpFactor());
    }

    /**
     * The horizontal push out of every pickable, pushable entity the box overlaps, from the
     * entity's centre toward the box's, strength per entity.
     */
    public static Vec3 getEntityCollisionPushback(ClientLevel level, AABB box, float strength) {
        Vec3 center = box.getCenter();
        double pushX = 0, pushZ = 0;
        for (Entity entity : level.getEntities((Entity) null, box, e -> e.isPickable() && e.isPushable())) {
            Vec3 away = center.subtract(entity.getBoundingBox().getCenter());
            double len = Math.sqrt(away.x * away.x + away.z * away.z);
            if (len < 1.0e-4) continue;
            pushX += away.x / len * strength;
            pushZ += away.z / len * strength;
        }
        return pushX == 0 && pushZ == 0 ? Vec3.ZERO : new Vec3(pushX, 0, pushZ);
    }

    /**
     * Packed light of the brightest of the point's block and its six neighbours, per channel, so a
     * point just inside a floor block still gets the light above it.
     */
    public static int sampleBrightestLight(ClientLevel level, double x, double y, double z) {
        BlockPos pos = BlockPos.containing(x, y, z);
        int block = level.getBrightness(LightLayer.BLOCK, pos);
        int sky = level.getBrightness(LightLayer.SKY, pos);
        for (Direction direction : Direction.values()) {
            BlockPos next = pos.relative(direction);
            block = Math.max(block, level.getBrightness(LightLayer.BLOCK, next));
            sky = Math.max(sky, level.getBrightness(LightLayer.SKY, next));
        }
        return LightTexture.pack(block, sky);
    }
}
