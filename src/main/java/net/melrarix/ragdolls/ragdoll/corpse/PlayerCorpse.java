/*
 * Builds a ragdoll skeleton for a PlayerModel from fourteen RagdollLimb nodes, with knee nodes
 * between hips and legs, and returns them in a new RagdollBase. Links that carry the model's
 * fields are built only for a PlayerModel, and each takes one or two parts. The hidden bracing
 * links after that are always built, several with last arguments below 1. The head link's rotation
 * is picked at random on each call.
 */
package net.melrarix.ragdolls.ragdoll.corpse;

import java.util.Random;

import net.melrarix.ragdolls.ragdoll.physics.RagdollBase;
import net.melrarix.ragdolls.ragdoll.physics.RagdollLimb;
import net.minecraft.world.entity.Entity;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.player.PlayerModel;

public class PlayerCorpse extends CustomCorpse {

    public PlayerCorpse() {
        super(PlayerModel.class);
    }

    @Override
    public RagdollBase getSkeleton(Entity entity, EntityModel<?> model) {
        // Other model types give null here, and then only the bracing links below are made.
        PlayerModel player = (model instanceof PlayerModel) ? (PlayerModel) model : null;


        //model pixel to block scale
        float s = 0.0625f;

        //nodes
        RagdollLimb nodeHead = new RagdollLimb(1.5f, 0, 32f * s, 0);
        RagdollLimb nodeNeck = new RagdollLimb(1, 0, 24f * s, -0.1f);
        RagdollLimb nodeChest = new RagdollLimb(1.5f, 0, 18f * s, 0);
        RagdollLimb nodeRightShoulder = new RagdollLimb(1, -5f * s, 24f * s, 0);
        RagdollLimb nodeLeftShoulder = new RagdollLimb(1, 5f * s, 24f * s, 0);
        RagdollLimb nodeRightArm = new RagdollLimb(1, -5f * s - 0.1f, 12f * s, 0);
        RagdollLimb nodeLeftArm = new RagdollLimb(1, 5f * s + 0.1f, 12f * s, 0);
        RagdollLimb nodePivot = new RagdollLimb(3, 0, 12f * s, 0);
        RagdollLimb nodeRightHip = new RagdollLimb(1, -1.9f * s, 12f * s, 0);
        RagdollLimb nodeLeftHip = new RagdollLimb(1, 1.9f * s, 12f * s, 0);
        RagdollLimb nodeRightKnee = new RagdollLimb(0.8f, -1.9f * s, 6f * s, 0);
        RagdollLimb nodeLeftKnee = new RagdollLimb(0.8f, 1.9f * s, 6f * s, 0);
        RagdollLimb nodeRightLeg = new RagdollLimb(1, -2f * s, 0.1f, 0);
        RagdollLimb nodeLeftLeg = new RagdollLimb(1, 2f * s, 0.1f, 0);


        RagdollBase skeleton = new RagdollBase();

        if (player != null) {
            // From hip y 12 to knee y 6 is 6 pixels, matching 6f * s. The upper link carries the
            // part, and the knee-to-leg link stays hidden.
            nodeRightHip.attachTo(nodeRightKnee, 6f * s, 1).addPart(player.rightLeg);
            nodeRightKnee.attachTo(nodeRightLeg, 6f * s, 1).setVisible(false);
            nodeLeftHip.attachTo(nodeLeftKnee, 6f * s, 1).addPart(player.leftLeg);
            nodeLeftKnee.attachTo(nodeLeftLeg, 6f * s, 1).setVisible(false);
            // Pivot y 12, chest y 18 and neck y 24 are each 6 pixels apart, matching both rest
            // lengths.
            nodePivot.attachTo(nodeChest, 6 * s, 1).setVisible(false);
            // The chest link carries two fields and is aligned against nodeRightHip.
            nodeChest.attachTo(nodeNeck, 6f * s, 1).alignToSideNode(nodeRightHip)
                    .setInvert(true)
                    .addPart(player.body)
                    .addPart(player.jacket);
            nodeRightArm.attachTo(nodeRightShoulder, 12f * s, 1)
                    .setInvert(true)
                    .addPart(player.rightArm)
                    .addPart(player.rightSleeve);
            nodeLeftArm.attachTo(nodeLeftShoulder, 12f * s, 1)
                    .setInvert(true)
                    .addPart(player.leftArm)
                    .addPart(player.leftSleeve);
            // A new Random is made on each call: isHeadTurned true gives rotation (0, 0, 180) and
            // false gives (180, 0, 0), the same two choices as the enderman head.
            Random rand = new Random();
            boolean isHeadTurned = rand.nextBoolean();
            nodeHead.attachTo(nodeNeck, 8f * s, 1).setUpsidedown(false)
                    .setInvert(true)
                    .setRotation(isHeadTurned ? 0 : 180, 0, isHeadTurned ? 180 : 0)
                    .addPart(player.head)
                    .addPart(player.hat);
        }
        //conect
        nodeRightHip.attachTo(nodePivot, 1.9f * s, 1).setVisible(false);
        nodeLeftHip.attachTo(nodePivot, 1.9f * s, 1).setVisible(false);
        nodeChest.attachTo(nodeRightShoulder, 5f * s, 1).setVisible(false);
        nodeChest.attachTo(nodeLeftShoulder, 5f * s, 1).setVisible(false);
        nodeRightHip.attachTo(nodeLeftHip, 3.8f * s, 1).setVisible(false);
        // These repeat the spine gaps: pivot to neck is 24 - 12 = 12 pixels, and pivot to head is
        // 32 - 12 = 20.
        nodePivot.attachTo(nodeNeck, 12 * s, 1).setVisible(false);
        nodePivot.attachTo(nodeHead, 20 * s, 0.5f).setVisible(false);
        // The diagonal braces from each shoulder to the opposite hip, and those below to knees and
        // hips, use last arguments between 0.2f and 0.7f rather than 1.
        nodeRightShoulder.attachTo(nodeLeftHip, (float) Math.sqrt(153.61) * s, 0.7f).setVisible(false);
        nodeLeftShoulder.attachTo(nodeRightHip, (float) Math.sqrt(153.61) * s, 0.7f).setVisible(false);
        nodeRightShoulder.attachTo(nodeLeftShoulder, 10 * s, 1).setVisible(false);
        nodeRightShoulder.attachTo(nodeRightKnee, 14 * s, 0.3f).setVisible(false);
        nodeLeftShoulder.attachTo(nodeLeftKnee, 14 * s, 0.3f).setVisible(false);
        nodeChest.attachTo(nodeRightHip, 7 * s, 0.6f).setVisible(false);
        nodeChest.attachTo(nodeLeftHip, 7 * s, 0.6f).setVisible(false);
        nodeRightHip.attachTo(nodeLeftKnee, 10 * s, 0.2f).setVisible(false);
        nodeLeftHip.attachTo(nodeRightKnee, 10 * s, 0.2f).setVisible(false);

        // All fourteen nodes are added, knees included, whether or not the model matched.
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
