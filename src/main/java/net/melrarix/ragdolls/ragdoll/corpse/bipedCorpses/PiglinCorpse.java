/*
 * Builds the ragdoll skeleton for a piglin model from fourteen RagdollLimb nodes placed at model
 * pixel coordinates times 1/16. Compared with the enderman layout, it adds a chest node and a knee
 * on each leg. Visible links carry the piglin's head, hat, body, jacket, arms, sleeves and legs.
 * The remaining links are hidden with setVisible(false) and only connect nodes, several of them
 * with a third argument below 1. The finished nodes go into a RagdollBase, and the head's turn is
 * chosen at random on each call.
 */
package net.melrarix.ragdolls.ragdoll.corpse.bipedCorpses;

import java.util.Random;

import net.melrarix.ragdolls.ragdoll.corpse.CustomCorpse;
import net.melrarix.ragdolls.ragdoll.physics.RagdollBase;
import net.melrarix.ragdolls.ragdoll.physics.RagdollLimb;
import net.minecraft.world.entity.Entity;
import net.minecraft.client.model.monster.piglin.PiglinModel;
import net.minecraft.client.model.EntityModel;

/**
 * Builds a 14-node ragdoll for PiglinModel models, with a chest node and knee nodes between the
 * hips and feet.
 */
public class PiglinCorpse extends CustomCorpse {
    /**
     * Registers PiglinModel.class with CustomCorpse as the model type handled here.
     */
    public PiglinCorpse() {
        super(PiglinModel.class);
    }

    @Override
    public RagdollBase getSkeleton(Entity entity, EntityModel<?> model) {
        // Any other model type returns null instead of a skeleton, so callers must handle a
        // missing result.
        if(!(model instanceof PiglinModel piglin))
            return null;

        // 0.0625 is 1/16, which turns model pixels into blocks: the head node's 32 becomes 2.0 and
        // the pivot's 12 becomes 0.75.
        float multUnit = 0.0625f;

        // Base Nodes
        RagdollLimb nodeHead = new RagdollLimb(1.5f, 0, 32 * multUnit, 0);
        RagdollLimb nodeNeck = new RagdollLimb(1f, 0, 24 * multUnit, -0.1f);
        // At height 18, the chest sits midway between the pivot (12) and the neck (24), which is
        // why both chest links below have length 6.
        RagdollLimb nodeChest = new RagdollLimb(1.5f, 0, 18 * multUnit, 0);
        RagdollLimb nodeRightShoulder = new RagdollLimb(1f, -5 * multUnit, 24 * multUnit, 0);
        RagdollLimb nodeLeftShoulder = new RagdollLimb(1f, 5 * multUnit, 24 * multUnit, 0);
        RagdollLimb nodeRightArm = new RagdollLimb(1f, -5 * multUnit - 0.1f, 12 * multUnit, 0);
        RagdollLimb nodeLeftArm = new RagdollLimb(1f, 5 * multUnit + 0.1f, 12 * multUnit, 0);
        RagdollLimb nodePivot = new RagdollLimb(3f, 0, 12 * multUnit, 0);
        RagdollLimb nodeRightHip = new RagdollLimb(1f, -1.9f * multUnit, 12 * multUnit, 0);
        RagdollLimb nodeLeftHip = new RagdollLimb(1f, 1.9f * multUnit, 12 * multUnit, 0);
        // Knees sit at height 6, halfway down the 12-unit leg, so each leg is split into two
        // 6-unit links. Their first argument of 0.8 is below the 1 used by the other leg nodes.
        RagdollLimb nodeRightKnee = new RagdollLimb(0.8f, -1.9f * multUnit, 6 * multUnit, 0);
        RagdollLimb nodeLeftKnee = new RagdollLimb(0.8f, 1.9f * multUnit, 6 * multUnit, 0);
        RagdollLimb nodeRightLeg = new RagdollLimb(1f, -2f * multUnit, 0.1f, 0);
        RagdollLimb nodeLeftLeg = new RagdollLimb(1f, 2f * multUnit, 0.1f, 0);

        RagdollBase skeleton = new RagdollBase();

        // Joints
        if(piglin != null) {
            // The leg part rides only on the hip-to-knee link, and the knee-to-foot link after it
            // is hidden.
            nodeRightHip.attachTo(nodeRightKnee, 6 * multUnit, 1).addPart(piglin.rightLeg);
            nodeRightKnee.attachTo(nodeRightLeg, 6 * multUnit, 1).setVisible(false);
            nodeLeftHip.attachTo(nodeLeftKnee, 6 * multUnit, 1).addPart(piglin.leftLeg);
            nodeLeftKnee.attachTo(nodeLeftLeg, 6 * multUnit, 1).setVisible(false);
            nodePivot.attachTo(nodeChest, 6 * multUnit, 1).setVisible(false);
            // Body and jacket hang on the chest-to-neck link, and alignToSideNode uses the right
            // hip as its side reference.
            nodeChest.attachTo(nodeNeck, 6 * multUnit, 1).alignToSideNode(nodeRightHip).setInvert(true).addPart(piglin.body).addPart(piglin.jacket);
            nodeRightArm.attachTo(nodeRightShoulder, 12 * multUnit, 1).setInvert(true).addPart(piglin.rightArm).addPart(piglin.rightSleeve);
            nodeLeftArm.attachTo(nodeLeftShoulder, 12 * multUnit, 1).setInvert(true).addPart(piglin.leftArm).addPart(piglin.leftSleeve);

            Random rand = new Random();
            // When isHeadTurned is true the rotation is (0, 0, 180); when it is false the rotation
            // is (180, 0, 0). These are the same two choices the enderman and skeleton corpses
            // make.
            boolean isHeadTurned = rand.nextBoolean();
            nodeHead.attachTo(nodeNeck, 8 * multUnit, 1).setUpsidedown(false).setInvert(true)
                    .setRotation(isHeadTurned ? 0 : 180, 0, isHeadTurned ? 180 : 0).addPart(piglin.head).addPart(piglin.hat);
        }

        // Base node constraints
        nodeRightHip.attachTo(nodePivot, 1.9f * multUnit, 1).setVisible(false);
        nodeLeftHip.attachTo(nodePivot, 1.9f * multUnit, 1).setVisible(false);
        nodeChest.attachTo(nodeRightShoulder, 5f * multUnit, 1).setVisible(false);
        nodeChest.attachTo(nodeLeftShoulder, 5f * multUnit, 1).setVisible(false);
        nodeRightHip.attachTo(nodeLeftHip, 3.8f * multUnit, 1).setVisible(false);
        // These two links match the starting heights: 24 - 12 = 12 from pivot to neck, and 32 - 12
        // = 20 from pivot to head.
        nodePivot.attachTo(nodeNeck, 12 * multUnit, 1).setVisible(false);
        nodePivot.attachTo(nodeHead, 20 * multUnit, 0.5f).setVisible(false);
        // The cross links pair each shoulder with the opposite hip, and each hip with the opposite
        // knee, using third arguments between 0.2 and 0.7.
        nodeRightShoulder.attachTo(nodeLeftHip, (float) Math.sqrt(153.61) * multUnit, 0.7f).setVisible(false);
        nodeLeftShoulder.attachTo(nodeRightHip, (float) Math.sqrt(153.61) * multUnit, 0.7f).setVisible(false);
        nodeRightShoulder.attachTo(nodeLeftShoulder, 10f * multUnit, 1).setVisible(false);
        nodeRightShoulder.attachTo(nodeRightKnee, 14f * multUnit, 0.3f).setVisible(false);
        nodeLeftShoulder.attachTo(nodeLeftKnee, 14f * multUnit, 0.3f).setVisible(false);
        nodeChest.attachTo(nodeRightHip, 7f * multUnit, 0.6f).setVisible(false);
        nodeChest.attachTo(nodeLeftHip, 7f * multUnit, 0.6f).setVisible(false);
        nodeRightHip.attachTo(nodeLeftKnee, 10f * multUnit, 0.2f).setVisible(false);
        nodeLeftHip.attachTo(nodeRightKnee, 10f * multUnit, 0.2f).setVisible(false);

        // All fourteen nodes are added once each, upper body first.
        skeleton.nodeList.add(nodeHead);
        skeleton.nodeList.add(nodeNeck);
        skeleton.nodeList.add(nodeChest);
        skeleton.nodeList.add(nodeRightShoulder);
        skeleton.nodeList.add(nodeLeftShoulder);
        skeleton.nodeList.add(nodeRightArm);
        skeleton.nodeList.add(nodeLeftArm);
        skeleton.nodeList.add(nodePivot);
        skeleton.nodeList.add(nodeRightHip);
        skeleton.nodeList.add(nodeLeftHip);
        skeleton.nodeList.add(nodeRightKnee);
        skeleton.nodeList.add(nodeLeftKnee);
        skeleton.nodeList.add(nodeRightLeg);
        skeleton.nodeList.add(nodeLeftLeg);

        return skeleton;
    }
}
