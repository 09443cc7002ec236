/*
 * Builds a fourteen-node ragdoll skeleton for a player model, using the same positions, link
 * lengths and third arguments as the piglin corpse at a 1/16 scale. getSkeleton rejects other
 * model types and places the nodes. It then links them with attachTo, so the visible links carry
 * the player's head, hat, body, jacket, arms, sleeves and legs, and adds hidden links between
 * nodes. The nodes are returned in a RagdollBase, and the head's rotation is drawn from a new
 * Random each time.
 */
package net.melrarix.ragdolls.ragdoll.corpse.bipedCorpses;

import java.util.Random;

import net.melrarix.ragdolls.ragdoll.corpse.CustomCorpse;
import net.melrarix.ragdolls.ragdoll.physics.RagdollBase;
import net.melrarix.ragdolls.ragdoll.physics.RagdollLimb;
import net.minecraft.world.entity.Entity;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.player.PlayerModel;

/**
 * Corpse definition chosen for PlayerModel. It has no fields, so one instance can build any number
 * of skeletons.
 */
public class PlayerCorpse extends CustomCorpse {

    /**
     * The PlayerModel.class handed to CustomCorpse is the same type that getSkeleton checks with
     * instanceof.
     */
    public PlayerCorpse() {
        super(PlayerModel.class);
    }

    @Override
    public RagdollBase getSkeleton(Entity entity, EntityModel<?> model) {
        // Returns null for any model that is not a PlayerModel, so a caller must handle a missing
        // skeleton.
        if (!(model instanceof PlayerModel playerModel))
            return null;

        // At 1/16 per pixel, the head node stands at 2.0 and the hip nodes sit 1.9/16 ≈ 0.119
        // either side of the centre line.
        float multUnit = 0.0625f;

        // Base Nodes
        RagdollLimb nodeHead = new RagdollLimb(1.5f, 0, 32 * multUnit, 0);
        // The neck is set 0.1 back in z, while every other torso node starts at z = 0.
        RagdollLimb nodeNeck = new RagdollLimb(1f, 0, 24 * multUnit, -0.1f);
        RagdollLimb nodeChest = new RagdollLimb(1.5f, 0, 18 * multUnit, 0);
        RagdollLimb nodeRightShoulder = new RagdollLimb(1f, -5 * multUnit, 24 * multUnit, 0);
        RagdollLimb nodeLeftShoulder = new RagdollLimb(1f, 5 * multUnit, 24 * multUnit, 0);
        // Arm nodes start 0.75 below their shoulders and 0.1 further out, so the arms begin
        // hanging at their sides.
        RagdollLimb nodeRightArm = new RagdollLimb(1f, -5 * multUnit - 0.1f, 12 * multUnit, 0);
        RagdollLimb nodeLeftArm = new RagdollLimb(1f, 5 * multUnit + 0.1f, 12 * multUnit, 0);
        // The pivot's first argument of 3 is the largest given to any node.
        RagdollLimb nodePivot = new RagdollLimb(3f, 0, 12 * multUnit, 0);
        RagdollLimb nodeRightHip = new RagdollLimb(1f, -1.9f * multUnit, 12 * multUnit, 0);
        RagdollLimb nodeLeftHip = new RagdollLimb(1f, 1.9f * multUnit, 12 * multUnit, 0);
        RagdollLimb nodeRightKnee = new RagdollLimb(0.8f, -1.9f * multUnit, 6 * multUnit, 0);
        RagdollLimb nodeLeftKnee = new RagdollLimb(0.8f, 1.9f * multUnit, 6 * multUnit, 0);
        RagdollLimb nodeRightLeg = new RagdollLimb(1f, -2 * multUnit, 0.1f, 0);
        RagdollLimb nodeLeftLeg = new RagdollLimb(1f, 2 * multUnit, 0.1f, 0);

        RagdollBase skeleton = new RagdollBase();

        // Joints
        if (playerModel != null) {
            // Each leg is split at the knee: the visible part rides the upper half, and the lower
            // 6-unit link is hidden.
            nodeRightHip.attachTo(nodeRightKnee, 6 * multUnit, 1).addPart(playerModel.rightLeg);
            nodeRightKnee.attachTo(nodeRightLeg, 6 * multUnit, 1).setVisible(false);
            nodeLeftHip.attachTo(nodeLeftKnee, 6 * multUnit, 1).addPart(playerModel.leftLeg);
            nodeLeftKnee.attachTo(nodeLeftLeg, 6 * multUnit, 1).setVisible(false);
            // The torso chain runs from pivot to chest to neck as two 6-unit links, with body and
            // jacket on the upper one.
            nodePivot.attachTo(nodeChest, 6 * multUnit, 1).setVisible(false);
            nodeChest.attachTo(nodeNeck, 6 * multUnit, 1).alignToSideNode(nodeRightHip).setInvert(true)
                    .addPart(playerModel.body).addPart(playerModel.jacket);
            nodeRightArm.attachTo(nodeRightShoulder, 12 * multUnit, 1).setInvert(true)
                    .addPart(playerModel.rightArm).addPart(playerModel.rightSleeve);
            nodeLeftArm.attachTo(nodeLeftShoulder, 12 * multUnit, 1).setInvert(true)
                    .addPart(playerModel.leftArm).addPart(playerModel.leftSleeve);

            Random rand = new Random();
            // A true draw gives rotation (0, 0, 180), and a false one gives (180, 0, 0).
            boolean isHeadTurned = rand.nextBoolean();
            nodeHead.attachTo(nodeNeck, 8 * multUnit, 1).setUpsidedown(false).setInvert(true)
                    .setRotation(isHeadTurned ? 0 : 180, 0, isHeadTurned ? 180 : 0).addPart(playerModel.head)
                    .addPart(playerModel.hat);
        }

        // Base node constraints
        nodeRightHip.attachTo(nodePivot, 1.9f * multUnit, 1).setVisible(false);
        nodeLeftHip.attachTo(nodePivot, 1.9f * multUnit, 1).setVisible(false);

        nodeChest.attachTo(nodeRightShoulder, 5 * multUnit, 1).setVisible(false);
        nodeChest.attachTo(nodeLeftShoulder, 5 * multUnit, 1).setVisible(false);

        nodeRightHip.attachTo(nodeLeftHip, 3.8f * multUnit, 1).setVisible(false);
        nodePivot.attachTo(nodeNeck, 12 * multUnit, 1).setVisible(false);
        // The 20-unit length spans the pivot at height 12 to the head at height 32.
        nodePivot.attachTo(nodeHead, 20 * multUnit, 0.5f).setVisible(false);

        // sqrt(153.61) ≈ 12.39 pixels, about 0.77 after scaling. It pairs each shoulder with the
        // hip on the other side, using a third argument of 0.7.
        nodeRightShoulder.attachTo(nodeLeftHip, (float) Math.sqrt(153.61) * multUnit, 0.7f).setVisible(false);
        nodeLeftShoulder.attachTo(nodeRightHip, (float) Math.sqrt(153.61) * multUnit, 0.7f).setVisible(false);

        nodeRightShoulder.attachTo(nodeLeftShoulder, 10 * multUnit, 1).setVisible(false);

        nodeRightShoulder.attachTo(nodeRightKnee, 14 * multUnit, 0.3f).setVisible(false);
        nodeLeftShoulder.attachTo(nodeLeftKnee, 14 * multUnit, 0.3f).setVisible(false);

        nodeChest.attachTo(nodeRightHip, 7 * multUnit, 0.6f).setVisible(false);
        nodeChest.attachTo(nodeLeftHip, 7 * multUnit, 0.6f).setVisible(false);

        // These hip-to-opposite-knee links carry the lowest third argument among the hidden links,
        // 0.2.
        nodeRightHip.attachTo(nodeLeftKnee, 10 * multUnit, 0.2f).setVisible(false);
        nodeLeftHip.attachTo(nodeRightKnee, 10 * multUnit, 0.2f).setVisible(false);

        // Fourteen nodes, each added exactly once.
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
