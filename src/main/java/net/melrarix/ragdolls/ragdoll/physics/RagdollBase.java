/*
 * Groups the point masses of one ragdoll and steps them as a unit. update integrates every limb
 * once with the fixed timestep, then runs constraintAccuracy relaxation passes in which every
 * limb's joints are solved before every limb is collided with the world, so later passes correct
 * what earlier ones displaced. A sleeping ragdoll skips stepping until awakeRagdoll clears the
 * flag and zeroes velocities. The other methods translate, rotate, average or pick limbs directly
 * by position.
 */
package net.melrarix.ragdolls.ragdoll.physics;

import java.util.ArrayList;
import java.util.List;

import net.melrarix.ragdolls.util.RagdollUtilities;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class RagdollBase {
    
    /**
     * Limbs in insertion order; every loop visits them in this order, so within a pass later limbs
     * see the corrections made by earlier ones.
     */
    public final List<RagdollLimb> nodeList;
    public boolean isAsleep;
    public long sleepStartTime;
    
    public RagdollBase() {
        nodeList = new ArrayList<>();
        isAsleep = false;
        sleepStartTime = System.currentTimeMillis();
    }

    public void update() {
        int cfgIterations = RagdollMaths.constraintAccuracy;
        float dt = RagdollMaths.fixedDeltaTimeSeconds;
        
        // The sleep check comes before any integration, so a sleeping ragdoll keeps its positions
        // and implied velocities frozen.
        if(isAsleep) {return;}

        for(RagdollLimb node : nodeList) {
            node.update(dt);
        }

        // Each pass solves all joints before any collision, so collision has the last word on
        // position in that pass; with zero passes limbs move freely with neither joints nor
        // collisions applied.
        for(int i = 0; i < cfgIterations; i++) {
            for(RagdollLimb node : nodeList) {
                node.solveConstraints();
            }
            for(RagdollLimb node : nodeList) {
                node.collide();
            }
        }
    }
    
    public void resetMotion() {
        for(RagdollLimb node : nodeList) {
            node.resetMotion();
        }
    }

    public void awakeRagdoll() {
        isAsleep = false;
        sleepStartTime = System.currentTimeMillis();
        // Zeroing velocity on wake stops any shift made while asleep, for example by move, from
        // reading as speed on the first step.
        resetMotion();
    }
    
    /**
     * Only current positions shift; previous positions stay put, so the offset reads as velocity
     * on the next update unless resetMotion follows.
     */
    public void move(float x, float y, float z) {
        for(RagdollLimb node : nodeList) {
            node.x += x;
            node.y += y;
            node.z += z;
        }
    }

    /**
     * Each current position is passed through RagdollUtilities.rotateY; as with move, previous
     * positions are left unrotated.
     */
    public void rotateY(float deg) {
        for(RagdollLimb node : nodeList) {
            Vec3 v = new Vec3(node.x, node.y, node.z);
            v = RagdollUtilities.rotateY(v, deg);
            node.x = (float)v.x;
            node.y = (float)v.y;
            node.z = (float)v.z;
        }
    }

    public Vec3 getAveragePosition() {
        // An empty ragdoll yields the zero vector instead of dividing by zero.
        if (nodeList.isEmpty()) return Vec3.ZERO;
        double sx=0, sy=0, sz=0;
        for(RagdollLimb node : nodeList) {
            sx += node.x;
            sy += node.y;
            sz += node.z;
        }
        int count = nodeList.size();
        return new Vec3(sx / count, sy / count, sz / count);
    }

    /**
     * Picks the limb within 4 units of the eye that lies closest to the look ray, and returns null
     * when there is no camera, the look vector is zero, or no limb is in range. Example: a limb 2
     * units away exactly along the ray gives pos = -look·2, so its offset is zero and it wins.
     */
    public RagdollLimb getNearestNodeToCursor() {
        Minecraft mc = Minecraft.getInstance();
        if(mc == null) return null;
        Entity camera = mc.getCameraEntity();
        if(camera == null) return null;
        Vec3 lookDir = camera.getViewVector(1.0f);
        if(lookDir.lengthSqr() == 0) return null;
        
        Vec3 cameraPos = new Vec3(camera.getX(), camera.getY() + camera.getEyeHeight(), camera.getZ());

        RagdollLimb nearest = null;
        double minDistance = Double.POSITIVE_INFINITY;

        for(RagdollLimb node : nodeList) {
            Vec3 pos = new Vec3(cameraPos.x-node.x, cameraPos.y-node.y, cameraPos.z-node.z);
            double dist = pos.length();
            if(dist > 4) { continue; }
            // offset of the node from the point on the look ray at the same distance
            double cx = pos.x + lookDir.x * dist, cy = pos.y + lookDir.y * dist, cz = pos.z + lookDir.z * dist;
            double distSqr = cx * cx + cy * cy + cz * cz;
            
            if(distSqr < minDistance) {
                minDistance = distSqr;
                nearest = node;
            }
        }
        
        return nearest;
    }
}
