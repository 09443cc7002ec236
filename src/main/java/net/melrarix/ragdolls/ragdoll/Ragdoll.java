/*
 * Ties a physics skeleton to the model and texture of the entity it was built from, and draws it.
 * The constructor captures the living renderer's model and texture at partial tick 0, picks a
 * matching skeleton from CustomCorpse and places it at the given position; entities without a
 * living renderer get a default skeleton and no model, so display later draws nothing for them.
 * update advances the skeleton one step, and display turns each visible joint link into a pose for
 * its model parts, lit from the world at the link's midpoint.
 */
package net.melrarix.ragdolls.ragdoll;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.melrarix.ragdolls.config.RagdollsConfig;
import net.melrarix.ragdolls.ragdoll.corpse.CustomCorpse;
import net.melrarix.ragdolls.ragdoll.physics.RagdollBase;
import net.melrarix.ragdolls.ragdoll.physics.RagdollJoint;
import net.melrarix.ragdolls.util.RagdollUtilities;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.renderer.OrderedSubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class Ragdoll {
    public RagdollBase skeleton;
    public EntityModel<? extends EntityRenderState> model;
    public Identifier texture = null;

    /**
     * Counts update calls; it is a float but only ever grows by one per call.
     */
    public float ticksExisted = 0;

    public Ragdoll(Entity e) {
        this((float) e.getX(), (float) e.getY(), (float) e.getZ(), e);
    }

    @SuppressWarnings("unchecked")
    private static <T extends LivingEntity> LivingEntityRenderer<T, ?, ?> getLivingRenderer(T entity) {
        var dispatcher = Minecraft.getInstance().getEntityRenderDispatcher();
        EntityRenderer<? super T, ?> base = dispatcher.getRenderer(entity);
        // Returns null for any renderer that is not a living-entity renderer, which sends the
        // constructor into its fallback branch.
        return (base instanceof LivingEntityRenderer<?, ?, ?> lr) ? (LivingEntityRenderer<T, ?, ?>) lr : null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Ragdoll(float x, float y, float z, Entity entity) {
        if (entity instanceof LivingEntity living) {
            LivingEntityRenderer renderer = getLivingRenderer(living);
            if (renderer != null) {
                var state = renderer.createRenderState();

                // Extract state with no partial tick
                renderer.extractRenderState(living, state, 0);

                // Save texture
                texture = renderer.getTextureLocation(state);

                // Get model
                this.model = renderer.getModel();

                // Use the *matching* ragdoll skeleton
                this.skeleton = CustomCorpse.getSkeletonForModel(living, model);

                // Orient skeleton
                orient(living, x, y, z);
            } else {
                // No renderer found — fallback
                this.skeleton = CustomCorpse.getSkeletonForModel(null, null);
                // The fallback only moves the skeleton: it keeps its default yaw, and model and
                // texture stay null.
                skeleton.move(x, y, z);
            }

        } else {
            // Not a LivingEntity — fallback
            this.skeleton = CustomCorpse.getSkeletonForModel(null, null);
            skeleton.move(x, y, z);
        }

        // Runs on every branch, after the skeleton has been placed.
        skeleton.resetMotion();
    }

    public void orient(Entity e, float x, float y, float z) {
        // Yaw is applied before the move to x, y, z.
        skeleton.rotateY(e.getYRot());
        skeleton.move(x, y, z);
    }

    public Vec3 getAveragePosition() {
        return skeleton.getAveragePosition();
    }
    
    /**
     * Measures from the camera entity to the skeleton's average node position; with no camera
     * entity it returns 0, so display never culls in that case.
     */
    public float getDistanceToPlayer() {
        Entity cam = Minecraft.getInstance().getCameraEntity();
        if (cam == null) return 0f;
        Vec3 diff = cam.position().subtract(getAveragePosition());
        return (float) diff.length();
    }

    public void display(float partialTicks, PoseStack matrices, OrderedSubmitNodeCollector submitter, Vec3 cameraPos) {
        if (getDistanceToPlayer() > RagdollsConfig.get().ragdollDisplayRange) return;
        // Fallback ragdolls have no model or texture and stop here.
        if (skeleton == null || model == null || texture == null) return;

        RenderType layer = RenderTypes.entityCutout(texture);

        for (var node : skeleton.nodeList) {
            for (var link : node.links) {
                // Links marked hidden, or with no model parts, draw nothing.
                if (!link.show || link.parts.isEmpty()) continue;

                // Interpolate nodes
                var p1 = new Vec3(link.node1.getRenderX(partialTicks),
                        link.node1.getRenderY(partialTicks),
                        link.node1.getRenderZ(partialTicks));
                var p2 = new Vec3(link.node2.getRenderX(partialTicks),
                        link.node2.getRenderY(partialTicks),
                        link.node2.getRenderZ(partialTicks));

                float dx = (float)(p2.x - p1.x);
                float dy = (float)(p2.y - p1.y);
                float dz = (float)(p2.z - p1.z);

                // Reverse direction if inverted
                if (link.invert) {
                    // Inverted links point from node2 to node1 and, further below, pivot on node2
                    // instead of node1.
                    dx = -dx;
                    dy = -dy;
                    dz = -dz;
                }

                float len = (float)Math.sqrt(dx*dx + dy*dy + dz*dz);
                // Two coincident nodes give no direction, and skipping them avoids a divide by
                // zero.
                if (len == 0) continue;

                // Normalized direction vector
                dx /= len; dy /= len; dz /= len;

                // Compute yaw and pitch to align limb
                float rotY = (float)(Math.atan2(dx, dz) * (180.0 / Math.PI));
                // rotY is the heading about the vertical axis and rotX the tilt away from straight
                // up; for example, direction (0, 0, 1) gives rotY 0 and rotX 90, (1, 0, 0) gives
                // rotY 90 and rotX 90, and straight down (0, -1, 0) gives rotX 180.
                float rotX = (float)(Math.atan2(Math.sqrt(dx*dx + dz*dz), dy) * (180.0 / Math.PI));

                // Each link pushes its own pose and pops it at the end, so its transforms never
                // carry over to the next link.
                matrices.pushPose();

                // Pivot point: start at node1 or node2
                if (link.invert) {
                    // Subtracting the camera position puts the pivot in camera-relative space.
                    matrices.translate(p2.x - cameraPos.x, p2.y - cameraPos.y, p2.z - cameraPos.z);
                } else {
                    matrices.translate(p1.x - cameraPos.x, p1.y - cameraPos.y, p1.z - cameraPos.z);
                }

                // Apply orientation
                if (link.useAngles) {
                    // ANGLE MODE: pose-driven angles on top of the physics rotation
                    matrices.mulPose(Axis.YP.rotationDegrees(rotY)); // physics base rotation
                    matrices.mulPose(Axis.XP.rotationDegrees(rotX));
                    // Pose angles come after the physics rotation, in yaw, pitch, roll order, so
                    // they turn the part within the limb's own frame.
                    matrices.mulPose(Axis.YP.rotationDegrees(link.angleYaw));
                    matrices.mulPose(Axis.XP.rotationDegrees(link.anglePitch));
                    matrices.mulPose(Axis.ZP.rotationDegrees(link.angleRoll));
                } else {
                    // STATIC MODE: fixed rotation offsets
                    matrices.mulPose(Axis.YP.rotationDegrees(rotY + link.rotationY));
                    matrices.mulPose(Axis.XP.rotationDegrees(rotX + link.rotationX));
                    matrices.mulPose(Axis.ZP.rotationDegrees(link.rotationZ));
                }

                // Apply offsets
                matrices.translate(link.offsetX, link.offsetY, link.offsetZ);

                // The offsets above are applied before this flip, so they are measured in the
                // unflipped frame.
                if (link.upsidedown) matrices.mulPose(Axis.ZP.rotationDegrees(180.0f));

                for (var dp : link.parts) {
                    if (dp.part == null) continue;
                    // Resets each part to zero offset and zero rotation, so only the matrices
                    // built above position it.
                    dp.part.loadPose(PartPose.offset(0, 0, 0));

                    // Light
                    int light = 0xF000F0;
                    var world = Minecraft.getInstance().level;
                    if (world != null) {
                        double lx = (p1.x + p2.x) * 0.5;
                        double ly = (p1.y + p2.y) * 0.5;
                        double lz = (p1.z + p2.z) * 0.5;
                        // Every part of a link shares the same midpoint light; for example, nodes
                        // at y 64 and y 66 sample at y 65. With no level, the default packed value
                        // is kept.
                        light = RagdollUtilities.sampleBrightestLight(world, lx, ly, lz);
                    }

                    submitter.submitModelPart(dp.part, matrices, layer, light, OverlayTexture.NO_OVERLAY, null);
                }

                matrices.popPose();
            }
        }
    }

    /**
     * Gives the same midpoint light as the inline code in display, found with Mth.lerp at 0.5 on
     * the interpolated node positions.
     */
    private int sampleLightAt(RagdollJoint link, float tickDelta) {
        // Sample light at the link's midpoint using tickDelta
        var world = Minecraft.getInstance().level;
        if (world == null) return 0xF000F0;

        double x = Mth.lerp(0.5, link.node1.getRenderX(tickDelta), link.node2.getRenderX(tickDelta));
        double y = Mth.lerp(0.5, link.node1.getRenderY(tickDelta), link.node2.getRenderY(tickDelta));
        double z = Mth.lerp(0.5, link.node1.getRenderZ(tickDelta), link.node2.getRenderZ(tickDelta));

        return RagdollUtilities.sampleBrightestLight(world, x, y, z);
    }

    /**
     * Counts the tick first, then steps the skeleton.
     */
    public void update() {
        ticksExisted++;
        skeleton.update();
    }
}
