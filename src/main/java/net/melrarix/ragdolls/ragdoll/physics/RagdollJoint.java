package net.melrarix.ragdolls.ragdoll.physics;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;

/**
 * A distance constraint between two limbs, made by RagdollLimb.attachTo, that also carries the
 * model parts drawn along it and how they are turned. The setters return the joint so the corpse
 * classes can chain them.
 */
public class RagdollJoint {
    public final RagdollLimb node1;
    public final RagdollLimb node2;
    public final float restingDist;
    public final float stiff;

    public final List<DisplayPart> parts = new ArrayList<>();
    public boolean show = true;
    public boolean invert = false;
    public boolean upsidedown = false;

    public boolean useAngles = false;
    public float angleYaw, anglePitch, angleRoll;
    public float rotationX, rotationY, rotationZ;
    public float offsetX, offsetY, offsetZ;

    private RagdollLimb sideNode;

    public RagdollJoint(RagdollLimb node1, RagdollLimb node2, float restingDist, float stiff) {
        this.node1 = node1;
        this.node2 = node2;
        this.restingDist = restingDist;
        this.stiff = stiff;
    }

    public static class DisplayPart {
        public final ModelPart part;

        public DisplayPart(ModelPart part) {
            this.part = part;
        }
    }

    public RagdollJoint addPart(ModelPart part) {
        parts.add(new DisplayPart(part));
        return this;
    }

    public RagdollJoint setVisible(boolean visible) {
        this.show = visible;
        return this;
    }

    public RagdollJoint setInvert(boolean invert) {
        this.invert = invert;
        return this;
    }

    public RagdollJoint setUpsidedown(boolean upsidedown) {
        this.upsidedown = upsidedown;
        return this;
    }

    /** Fixed rotation offsets in degrees, used when the joint is not angle-driven. */
    public RagdollJoint setRotation(float x, float y, float z) {
        this.rotationX = x;
        this.rotationY = y;
        this.rotationZ = z;
        return this;
    }

    public RagdollJoint setOffset(float x, float y, float z) {
        this.offsetX = x;
        this.offsetY = y;
        this.offsetZ = z;
        return this;
    }

    /**
     * Keeps angleYaw turned so the part's right side (the model's -X) faces the given limb, which
     * fixes the twist of a part that a single axis would leave free to spin. The angle follows from
     * each solve, once the chained setters have set invert.
     */
    public RagdollJoint alignToSideNode(RagdollLimb node) {
        this.useAngles = true;
        this.sideNode = node;
        return this;
    }

    /**
     * Moves both limbs along the line between them toward restingDist. The correction is shared by
     * inverse mass and scaled by stiff; a pinned limb does not move, and two limbs on one point are
     * left alone because the line between them has no direction.
     */
    public void solve() {
        float dx = node2.x - node1.x;
        float dy = node2.y - node1.y;
        float dz = node2.z - node1.z;
        float dist = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        float w1 = node1.pinned ? 0f : 1f / node1.mass;
        float w2 = node2.pinned ? 0f : 1f / node2.mass;
        if (dist > 0f && w1 + w2 > 0f) {
            float correction = (dist - restingDist) / dist * stiff / (w1 + w2);
            node1.x += dx * correction * w1;
            node1.y += dy * correction * w1;
            node1.z += dz * correction * w1;
            node2.x -= dx * correction * w2;
            node2.y -= dy * correction * w2;
            node2.z -= dz * correction * w2;
        }
        if (useAngles) updateAngles();
    }

    /**
     * Ragdoll.display aligns the part's +Y to the link with a yaw of atan2(dx, dz) and a pitch of
     * atan2(horizontal, dy), then turns it by angleYaw about the link. This finds the angleYaw that
     * puts the part's -X on the side of the link where the side node lies.
     */
    private void updateAngles() {
        if (sideNode == null) return;
        RagdollLimb from = invert ? node2 : node1;
        RagdollLimb to = invert ? node1 : node2;
        double dx = to.x - from.x, dy = to.y - from.y, dz = to.z - from.z;
        double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (len == 0) return;
        double yaw = Math.atan2(dx, dz);
        double pitch = Math.atan2(Math.sqrt(dx * dx + dz * dz), dy);

        // The part's own X and Z axes once aligned to the link, before the twist.
        double ux = Math.cos(yaw), uy = 0, uz = -Math.sin(yaw);
        double wx = Math.cos(pitch) * Math.sin(yaw), wy = -Math.sin(pitch), wz = Math.cos(pitch) * Math.cos(yaw);

        // The side node's offset from the link; its part along the link does not change the twist.
        double sx = sideNode.x - from.x, sy = sideNode.y - from.y, sz = sideNode.z - from.z;
        double across = ux * sx + uy * sy + uz * sz;
        double ahead = wx * sx + wy * sy + wz * sz;
        if (across * across + ahead * ahead < 1.0e-12) return;

        // A twist t carries -X to -cos(t) * X + sin(t) * Z.
        angleYaw = (float) Math.toDegrees(Math.atan2(ahead, -across));
    }
}
