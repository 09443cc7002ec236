/*
 * Builds an eleven-node ragdoll skeleton for a skeleton mob model, with the same node positions
 * and links as the enderman corpse but scaled by 1/16. Visible links carry the head, body, arms
 * and legs only when the model is a SkeletonModel. The hidden links and the node list are built
 * for any model. A random draw on each call picks one of two head rotations.
 */
package net.melrarix.ragdolls.ragdoll.corpse.bipedCorpses;

import java.util.Random;

import net.melrarix.ragdolls.ragdoll.corpse.CustomCorpse;
import net.melrarix.ragdolls.ragdoll.physics.RagdollBase;
import net.melrarix.ragdolls.ragdoll.physics.RagdollLimb;
import net.minecraft.world.entity.Entity;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.monster.skeleton.SkeletonModel;

/**
 * Builds an 11-node ragdoll for SkeletonModel models, using the same layout as the enderman corpse but
 * at a scale of 1/16.
 */
public class SkeletonCorpse extends CustomCorpse {
    /**
     * Hands SkeletonModel.class to CustomCorpse as the model type for this corpse.
     */
    public SkeletonCorpse() {
        super(SkeletonModel.class);
    }

    /**
     * The local named skeleton holds the model, while ragdollSkeleton is the result being built,
     * so the two names must not be mixed up when editing.
     */
    @Override
    public RagdollBase getSkeleton(Entity entity, EntityModel<?> model) {

        // Null if the model is not a SkeletonModel; then no model parts are attached
        SkeletonModel<?> skeleton = model instanceof SkeletonModel ? (SkeletonModel) model : null;

        // At 1/16, the head node lands at 2.0, the shoulders at 1.5 and the pivot at 0.75.
        float multUnit = 0.0625f;

        RagdollBase ragdollSkeleton = new RagdollBase();

        // Base Nodes
        RagdollLimb nodeHead = new RagdollLimb(1.5f, 0, 32 * multUnit, 0);
        RagdollLimb nodeNeck = new RagdollLimb(1f, 0, 24 * multUnit, -0.1f);
        RagdollLimb nodeRightShoulder = new RagdollLimb(1f, -5 * multUnit, 24 * multUnit, 0);
        RagdollLimb nodeLeftShoulder = new RagdollLimb(1f, 5 * multUnit, 24 * multUnit, 0);
        // Arms start level with the shoulders and 12/16 = 0.75 forward in z, so they begin held
        // out in front.
        RagdollLimb nodeRightArm = new RagdollLimb(1f, -5 * multUnit - 0.1f, 24 * multUnit, 12 * multUnit);
        RagdollLimb nodeLeftArm = new RagdollLimb(1f, 5 * multUnit + 0.1f, 24 * multUnit, 12 * multUnit);
        RagdollLimb nodePivot = new RagdollLimb(3f, 0, 12 * multUnit, 0);
        RagdollLimb nodeRightHip = new RagdollLimb(1f, -1.9f * multUnit, 12 * multUnit, 0);
        RagdollLimb nodeLeftHip = new RagdollLimb(1f, 1.9f * multUnit, 12 * multUnit, 0);
        RagdollLimb nodeRightLeg = new RagdollLimb(1f, -2 * multUnit, 0.1f, 0);
        RagdollLimb nodeLeftLeg = new RagdollLimb(1f, 2 * multUnit, 0.1f, 0);

        // Joints
        if (skeleton != null) {
            // Each leg is one 12-unit hip-to-foot link, since there are no knee nodes.
            nodeRightHip.attachTo(nodeRightLeg, 12 * multUnit, 1).addPart(skeleton.rightLeg);
            nodeLeftHip.attachTo(nodeLeftLeg, 12 * multUnit, 1).addPart(skeleton.leftLeg);
            // The body is looked up by the child name "body" rather than a field. It hangs on the
            // 12-unit pivot-to-neck link because there is no chest node.
            nodePivot.attachTo(nodeNeck, 12 * multUnit, 1).alignToSideNode(nodeRightHip).setInvert(true).addPart(skeleton.getChildPart("body"));
            nodeRightArm.attachTo(nodeRightShoulder, 12 * multUnit, 1).setInvert(true).addPart(skeleton.rightArm);
            nodeLeftArm.attachTo(nodeLeftShoulder, 12 * multUnit, 1).setInvert(true).addPart(skeleton.leftArm);

            Random rand = new Random();
            // Each branch runs about half the time, giving a head rotation of (0, 0, 180) or (180,
            // 0, 0).
            if (rand.nextBoolean())
                nodeHead.attachTo(nodeNeck, 8 * multUnit, 1).setUpsidedown(false).setInvert(true).setRotation(0, 0, 180).addPart(skeleton.head);
            else
                nodeHead.attachTo(nodeNeck, 8 * multUnit, 1).setUpsidedown(false).setInvert(true).setRotation(180, 0, 0).addPart(skeleton.head);
        }

        // constraints
        nodeRightHip.attachTo(nodePivot, 1.9f * multUnit, 1).setVisible(false);
        nodeLeftHip.attachTo(nodePivot, 1.9f * multUnit, 1).setVisible(false);

        nodeNeck.attachTo(nodeRightShoulder, 5 * multUnit, 1).setVisible(false);
        nodeNeck.attachTo(nodeLeftShoulder, 5 * multUnit, 1).setVisible(false);

        nodeRightHip.attachTo(nodeLeftHip, 3.8f * multUnit, 1).setVisible(false);
        // 3.61 + 144 = 147.61 is the squared gap from the neck (0, 24) to a hip at x = ±1.9, y =
        // 12. Its root is ≈ 12.15 pixels, ≈ 0.76 after scaling.
        nodeNeck.attachTo(nodeRightHip, (float) Math.sqrt(147.61) * multUnit, 1).setVisible(false);
        nodeNeck.attachTo(nodeLeftHip, (float) Math.sqrt(147.61) * multUnit, 1).setVisible(false);

        nodeRightShoulder.attachTo(nodeLeftShoulder, 10 * multUnit, 1).setVisible(false);
        nodeRightShoulder.attachTo(nodeRightHip, (float) Math.sqrt(153.61) * multUnit, 1).setVisible(false);
        nodeLeftShoulder.attachTo(nodeLeftHip, (float) Math.sqrt(153.61) * multUnit, 1).setVisible(false);

        // The shoulder-to-foot links use a third argument of 0.01, the smallest here, and the
        // head-to-pivot link below uses 0.1.
        nodeRightShoulder.attachTo(nodeRightLeg, 20 * multUnit, 0.01f).setVisible(false);
        nodeLeftShoulder.attachTo(nodeLeftLeg, 20 * multUnit, 0.01f).setVisible(false);

        nodeHead.attachTo(nodePivot, 20 * multUnit, 0.1f).setVisible(false);

        // Each of the eleven nodes is added once, head first and feet last.
        ragdollSkeleton.nodeList.add(nodeHead);
        ragdollSkeleton.nodeList.add(nodeNeck);
        ragdollSkeleton.nodeList.add(nodeRightShoulder);
        ragdollSkeleton.nodeList.add(nodeLeftShoulder);
        ragdollSkeleton.nodeList.add(nodeRightArm);
        ragdollSkeleton.nodeList.add(nodeLeftArm);

        ragdollSkeleton.nodeList.add(nodePivot);

        ragdollSkeleton.nodeList.add(nodeRightHip);
        ragdollSkeleton.nodeList.add(nodeLeftHip);
        ragdollSkeleton.nodeList.add(nodeRightLeg);
        ragdollSkeleton.nodeList.add(nodeLeftLeg);

        return ragdollSkeleton;
    }
}
