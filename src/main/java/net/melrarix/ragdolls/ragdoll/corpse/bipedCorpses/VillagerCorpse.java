/*
 * Builds a new physics skeleton for a villager from its VillagerModel on each getSkeleton call. It
 * lays out fourteen RagdollLimb nodes in the same arrangement as the other biped corpses, but at
 * the scale s = 0.0625. Links created inside the build block carry the model's child parts, and
 * the later hidden links brace the torso and legs. The chest link carries the body, jacket and
 * arms parts together, so the arm nodes swing with no part of their own. Every node is added to
 * the returned RagdollBase.
 */
package net.melrarix.ragdolls.ragdoll.corpse.bipedCorpses;

import java.util.Random;

import net.melrarix.ragdolls.ragdoll.corpse.CustomCorpse;
import net.melrarix.ragdolls.ragdoll.physics.RagdollBase;
import net.melrarix.ragdolls.ragdoll.physics.RagdollLimb;
import net.minecraft.world.entity.Entity;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.npc.VillagerModel;

public class VillagerCorpse extends CustomCorpse {

    /**
     * Passes VillagerModel.class up to CustomCorpse.
     */
    public VillagerCorpse() {
        super(VillagerModel.class);
    }

    @Override
    public RagdollBase getSkeleton(Entity entity, EntityModel<?> model) {
        // Returns null when the model is not a VillagerModel.
        if (!(model instanceof VillagerModel villagerModel)) return null;
        // 0.0625 is 1/16, so the 32-unit head offset becomes 2.0 here.
        float s = 0.0625f;

        // define limbs
        RagdollLimb nodeHead = new RagdollLimb(1.5f, 0f, 32 * s, 0);
        RagdollLimb nodeNeck = new RagdollLimb(1, 0f, 24 * s, -0.1f);
        RagdollLimb nodeChest = new RagdollLimb(1.5f, 0f, 18 * s, 0);
        RagdollLimb nodeRightShoulder = new RagdollLimb(1, -5 * s, 24 * s, 0);
        RagdollLimb nodeLeftShoulder = new RagdollLimb(1, 5 * s, 24 * s, 0);
        RagdollLimb nodeRightArm = new RagdollLimb(1, -5 * s - 0.1f, 12 * s, 0);
        RagdollLimb nodeLeftArm = new RagdollLimb(1, 5 * s + 0.1f, 12 * s, 0);
        RagdollLimb nodePivot = new RagdollLimb(3f, 0, 12 * s, 0);
        RagdollLimb nodeRightHip = new RagdollLimb(1f, -1.9f * s, 12 * s, 0);
        RagdollLimb nodeLeftHip = new RagdollLimb(1f, 1.9f * s, 12 * s, 0);
        RagdollLimb nodeRightKnee = new RagdollLimb(0.8f, -1.9f * s, 6 * s, 0);
        RagdollLimb nodeLeftKnee = new RagdollLimb(0.8f, 1.9f * s, 6 * s, 0);
        // The leg end nodes use an unscaled 0.1 for this value.
        RagdollLimb nodeRightLeg = new RagdollLimb(1f, -2 * s, 0.1f, 0);
        RagdollLimb nodeLeftLeg = new RagdollLimb(1, 2 * s, 0.1f, 0);

        RagdollBase skeleton = new RagdollBase();

        // Links that get addPart carry model pieces; the links marked invisible only carry the
        // chain.
        if (villagerModel != null) { // build model
            // The length 6 * s equals the hip-to-knee gap 12 - 6.
            nodeRightHip.attachTo(nodeRightKnee, 6 * s, 1f).addPart(villagerModel.getChildPart("right_leg"));
            nodeRightKnee.attachTo(nodeRightLeg, 6 * s, 1f).setVisible(false);

            nodeLeftHip.attachTo(nodeLeftKnee, 6 * s, 1f).addPart(villagerModel.getChildPart("left_leg"));
            nodeLeftKnee.attachTo(nodeLeftLeg, 6 * s, 1f).setVisible(false);

            nodePivot.attachTo(nodeChest, 6 * s, 1f).setVisible(false);

            // The jacket and the single arms part ride with the body on the chest-to-neck link.
            nodeChest.attachTo(nodeNeck, 6 * s, 1f)
                    .alignToSideNode(nodeRightHip).setInvert(true)
                    .addPart(villagerModel.getChildPart("body"))
                    .addPart(villagerModel.getChildPart("jacket"))
                    .addPart(villagerModel.getChildPart("arms"));

            // The arm links receive no addPart, so they add motion but draw no model piece.
            nodeRightArm.attachTo(nodeRightShoulder, 12 * s, 1f).setInvert(true);
            nodeLeftArm.attachTo(nodeLeftShoulder, 12 * s, 1f).setInvert(true);

            // A new Random on each call gives each corpse its own head flip.
            Random rand = new Random();
            boolean isHeadTurned = rand.nextBoolean();
            // True gives rotation (0, 0, 180) and false gives (180, 0, 0); the head, hat and
            // hat_rim parts all follow this link.
            nodeHead.attachTo(nodeNeck, 8 * s, 1f).setUpsidedown(false).setInvert(true).setRotation(isHeadTurned ? 0 : 180, 0, isHeadTurned ? 180 : 0)
                    .addPart(villagerModel.getChildPart("head"))
                    .addPart(villagerModel.getChildPart("hat"))
                    .addPart(villagerModel.getChildPart("hat_rim"));
        }

        // define connections

        nodeRightHip.attachTo(nodePivot, 1.9f * s, 1f).setVisible(false);
        // Each hip sits 1.9 * s from the pivot, the same as its sideways offset.
        nodeLeftHip.attachTo(nodePivot, 1.9f * s, 1f).setVisible(false);

        nodeChest.attachTo(nodeRightShoulder, 5 * s, 1f).setVisible(false);
        nodeChest.attachTo(nodeLeftShoulder, 5 * s, 1f).setVisible(false);

        // 3.8 * s spans both hips, 1.9 + 1.9.
        nodeRightHip.attachTo(nodeLeftHip, 3.8f * s, 1f).setVisible(false);
        nodePivot.attachTo(nodeNeck, 12 * s, 1f).setVisible(false);
        // The lengths 12 and 20 are the neck and head heights above the pivot (24 - 12 and 32 -
        // 12).
        nodePivot.attachTo(nodeHead, 20 * s, 0.5f).setVisible(false);

        // sqrt(153.61) is about 12.394, and times 0.0625 this gives a diagonal of about 0.775.
        nodeRightShoulder.attachTo(nodeLeftHip, (float) Math.sqrt(153.61) * s, 0.7f).setVisible(false);
        nodeLeftShoulder.attachTo(nodeRightHip, (float) Math.sqrt(153.61) * s, 0.7f).setVisible(false);

        // The shoulders are spread 10 apart, from -5 to 5.
        nodeRightShoulder.attachTo(nodeLeftShoulder, 10 * s, 1f).setVisible(false);

        nodeRightShoulder.attachTo(nodeRightKnee, 14 * s, 0.3f).setVisible(false);
        nodeLeftShoulder.attachTo(nodeLeftKnee, 14 * s, 0.3f).setVisible(false);

        nodeChest.attachTo(nodeRightHip, 7f * s, 0.6f).setVisible(false);
        nodeChest.attachTo(nodeLeftHip, 7f * s, 0.6f).setVisible(false);

        // The hip-to-opposite-knee braces cross between the legs.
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

        // All fourteen nodes are returned in the list, including the partless arm, knee, leg and
        // pivot nodes.
        return skeleton;
    }
}
