/*
 * Builds an illager ragdoll from fourteen limbs tied by distance links, for an IllagerModel or any
 * subclass of it, and returns null for any other model. The links carrying the legs, the body with
 * folded arms, and the head and hat keep the default shown flag. Every other link is marked not
 * shown and only braces the shape, at stiffness from 0.2 up to 1. Sizes are pixel counts times s,
 * and the finished RagdollBase holds every limb in nodeList.
 */
package net.melrarix.ragdolls.ragdoll.corpse.bipedCorpses;

import java.util.Random;

import net.melrarix.ragdolls.ragdoll.corpse.CustomCorpse;
import net.melrarix.ragdolls.ragdoll.physics.RagdollBase;
import net.melrarix.ragdolls.ragdoll.physics.RagdollLimb;
import net.minecraft.world.entity.Entity;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.monster.illager.IllagerModel;

/**
 * Illager ragdoll (pillager, vindicator, evoker) on the villager layout and scale, since illagers
 * have the villager's body; it carries the illager model's own parts.
 */
public class IllagerCorpse extends CustomCorpse {

    public IllagerCorpse() {
        super(IllagerModel.class);
    }

    @Override
    public RagdollBase getSkeleton(Entity entity, EntityModel<?> model) {
        // A null result lets CustomCorpse.getSkeletonForModel fall back to the partless zombie
        // skeleton.
        if (!(model instanceof IllagerModel illagerModel)) return null;
        // One model pixel in blocks, 1/16, so 24 * s is 1.5 blocks.
        float s = 0.0625f;

        // define limbs
        RagdollLimb nodeHead = new RagdollLimb(1.5f, 0f, 32 * s, 0);
        RagdollLimb nodeNeck = new RagdollLimb(1, 0f, 24 * s, -0.1f);
        RagdollLimb nodeChest = new RagdollLimb(1.5f, 0f, 18 * s, 0);
        // Right-side nodes take the negative of the left side's second argument, so the two sides
        // mirror each other.
        RagdollLimb nodeRightShoulder = new RagdollLimb(1, -5 * s, 24 * s, 0);
        RagdollLimb nodeLeftShoulder = new RagdollLimb(1, 5 * s, 24 * s, 0);
        // Arm nodes get links but no model parts: the crossed arms move with the chest.
        RagdollLimb nodeRightArm = new RagdollLimb(1, -5 * s - 0.1f, 12 * s, 0);
        RagdollLimb nodeLeftArm = new RagdollLimb(1, 5 * s + 0.1f, 12 * s, 0);
        RagdollLimb nodePivot = new RagdollLimb(3f, 0, 12 * s, 0);
        RagdollLimb nodeRightHip = new RagdollLimb(1f, -1.9f * s, 12 * s, 0);
        RagdollLimb nodeLeftHip = new RagdollLimb(1f, 1.9f * s, 12 * s, 0);
        RagdollLimb nodeRightKnee = new RagdollLimb(0.8f, -1.9f * s, 6 * s, 0);
        RagdollLimb nodeLeftKnee = new RagdollLimb(0.8f, 1.9f * s, 6 * s, 0);
        RagdollLimb nodeRightLeg = new RagdollLimb(1f, -2 * s, 0.1f, 0);
        RagdollLimb nodeLeftLeg = new RagdollLimb(1, 2 * s, 0.1f, 0);

        RagdollBase skeleton = new RagdollBase();

        if (illagerModel != null) { // build model
            // Each leg part hangs on the 6-pixel hip-to-knee link; the knee-to-foot link below it
            // carries no part.
            nodeRightHip.attachTo(nodeRightKnee, 6 * s, 1f).addPart(illagerModel.getChildPart("right_leg"));
            nodeRightKnee.attachTo(nodeRightLeg, 6 * s, 1f).setVisible(false);

            nodeLeftHip.attachTo(nodeLeftKnee, 6 * s, 1f).addPart(illagerModel.getChildPart("left_leg"));
            nodeLeftKnee.attachTo(nodeLeftLeg, 6 * s, 1f).setVisible(false);

            nodePivot.attachTo(nodeChest, 6 * s, 1f).setVisible(false);

            // The right hip fixes the twist of this link, so the body and arms keep their right
            // side toward that hip instead of spinning about the chest-neck line.
            nodeChest.attachTo(nodeNeck, 6 * s, 1f)
                    .alignToSideNode(nodeRightHip).setInvert(true)
                    .addPart(illagerModel.getChildPart("body"))
                    .addPart(illagerModel.getChildPart("arms"));

            nodeRightArm.attachTo(nodeRightShoulder, 12 * s, 1f).setInvert(true);
            nodeLeftArm.attachTo(nodeLeftShoulder, 12 * s, 1f).setInvert(true);

            Random rand = new Random();
            // Each corpse picks one of two head turns at random: 180 degrees about Z when true,
            // 180 degrees about X when false.
            boolean isHeadTurned = rand.nextBoolean();
            nodeHead.attachTo(nodeNeck, 8 * s, 1f).setUpsidedown(false).setInvert(true).setRotation(isHeadTurned ? 0 : 180, 0, isHeadTurned ? 180 : 0)
                    .addPart(illagerModel.getChildPart("head"))
                    .addPart(illagerModel.getChildPart("hat"));
        }

        // define connections

        nodeRightHip.attachTo(nodePivot, 1.9f * s, 1f).setVisible(false);
        nodeLeftHip.attachTo(nodePivot, 1.9f * s, 1f).setVisible(false);

        nodeChest.attachTo(nodeRightShoulder, 5 * s, 1f).setVisible(false);
        nodeChest.attachTo(nodeLeftShoulder, 5 * s, 1f).setVisible(false);

        nodeRightHip.attachTo(nodeLeftHip, 3.8f * s, 1f).setVisible(false);
        nodePivot.attachTo(nodeNeck, 12 * s, 1f).setVisible(false);
        // Pivot to head is 20 pixels (32 - 12) at half stiffness, a looser brace than the 12-pixel
        // pivot-to-neck link.
        nodePivot.attachTo(nodeHead, 20 * s, 0.5f).setVisible(false);

        // Rest length √153.61 = √(3.1² + 12²) ≈ 12.39 pixels, about 0.77 blocks: 12 pixels of
        // height and 3.1 across (5 - 1.9).
        nodeRightShoulder.attachTo(nodeLeftHip, (float) Math.sqrt(153.61) * s, 0.7f).setVisible(false);
        nodeLeftShoulder.attachTo(nodeRightHip, (float) Math.sqrt(153.61) * s, 0.7f).setVisible(false);

        nodeRightShoulder.attachTo(nodeLeftShoulder, 10 * s, 1f).setVisible(false);

        // At 0.3 stiffness, solve closes only 30% of the gap to the 14-pixel rest length each
        // pass.
        nodeRightShoulder.attachTo(nodeRightKnee, 14 * s, 0.3f).setVisible(false);
        nodeLeftShoulder.attachTo(nodeLeftKnee, 14 * s, 0.3f).setVisible(false);

        nodeChest.attachTo(nodeRightHip, 7f * s, 0.6f).setVisible(false);
        nodeChest.attachTo(nodeLeftHip, 7f * s, 0.6f).setVisible(false);

        nodeRightHip.attachTo(nodeLeftKnee, 10 * s, 0.2f).setVisible(false);
        nodeLeftHip.attachTo(nodeRightKnee, 10 * s, 0.2f).setVisible(false);

        // add limbs to skeleton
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
