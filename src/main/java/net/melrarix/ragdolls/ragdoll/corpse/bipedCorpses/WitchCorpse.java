/*
 * Builds a new physics skeleton for a witch from its WitchModel on each getSkeleton call. Fourteen
 * RagdollLimb nodes are laid out at the scale s = 0.0625, then joined with attachTo. Links in the
 * build block carry the body, jacket, arms and head parts, and the hidden links after it brace the
 * torso and legs. As in the villager layout, the arm nodes carry no part, because the arms part
 * rides on the chest link. The filled RagdollBase is returned, and no state is kept between calls.
 */
package net.melrarix.ragdolls.ragdoll.corpse.bipedCorpses;

import java.util.Random;

import net.melrarix.ragdolls.ragdoll.corpse.CustomCorpse;
import net.melrarix.ragdolls.ragdoll.physics.RagdollBase;
import net.melrarix.ragdolls.ragdoll.physics.RagdollLimb;
import net.minecraft.world.entity.Entity;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.monster.witch.WitchModel;

public class WitchCorpse extends CustomCorpse {

    /**
     * Passes WitchModel.class to the CustomCorpse constructor.
     */
    public WitchCorpse() {
        super(WitchModel.class);
    }

    @Override
    public RagdollBase getSkeleton(Entity entity, EntityModel<?> model) {
        // Returns null for any model that is not a WitchModel.
        if (!(model instanceof WitchModel witchModel)) return null;
        // With s = 1/16, the 24-unit neck height becomes 1.5.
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
        // The leg end nodes keep an unscaled 0.1 for this value whatever s is.
        RagdollLimb nodeRightLeg = new RagdollLimb(1f, -2 * s, 0.1f, 0);
        RagdollLimb nodeLeftLeg = new RagdollLimb(1, 2 * s, 0.1f, 0);

        RagdollBase skeleton = new RagdollBase();

        // Links given addPart draw model pieces; the knee-to-leg and pivot-to-chest links are
        // hidden chain segments.
        if (witchModel != null) { // build model
            // The length 6 * s matches the hip-to-knee gap 12 - 6.
            nodeRightHip.attachTo(nodeRightKnee, 6 * s, 1f).addPart(witchModel.getChildPart("right_leg"));
            nodeRightKnee.attachTo(nodeRightLeg, 6 * s, 1f).setVisible(false);

            nodeLeftHip.attachTo(nodeLeftKnee, 6 * s, 1f).addPart(witchModel.getChildPart("left_leg"));
            nodeLeftKnee.attachTo(nodeLeftLeg, 6 * s, 1f).setVisible(false);

            nodePivot.attachTo(nodeChest, 6 * s, 1f).setVisible(false);

            // The body, jacket and arms parts all move with the chest-to-neck link.
            nodeChest.attachTo(nodeNeck, 6 * s, 1f)
                    .alignToSideNode(nodeRightHip).setInvert(true)
                    .addPart(witchModel.getChildPart("body"))
                    .addPart(witchModel.getChildPart("jacket"))
                    .addPart(witchModel.getChildPart("arms"));

            // These arm links have no addPart, so no piece is drawn on them.
            nodeRightArm.attachTo(nodeRightShoulder, 12 * s, 1f).setInvert(true);
            nodeLeftArm.attachTo(nodeLeftShoulder, 12 * s, 1f).setInvert(true);

            // Each call makes its own Random, so each corpse gets a separate head flip.
            Random rand = new Random();
            boolean isHeadTurned = rand.nextBoolean();
            // True gives (0, 0, 180) and false gives (180, 0, 0); only the head part is attached
            // to this link.
            nodeHead.attachTo(nodeNeck, 8 * s, 1f).setUpsidedown(false).setInvert(true).setRotation(isHeadTurned ? 0 : 180, 0, isHeadTurned ? 180 : 0)
                    .addPart(witchModel.getChildPart("head"));
        }

        // define connections

        nodeRightHip.attachTo(nodePivot, 1.9f * s, 1f).setVisible(false);
        // The hip-to-pivot length of 1.9 * s equals each hip's sideways offset.
        nodeLeftHip.attachTo(nodePivot, 1.9f * s, 1f).setVisible(false);

        nodeChest.attachTo(nodeRightShoulder, 5 * s, 1f).setVisible(false);
        nodeChest.attachTo(nodeLeftShoulder, 5 * s, 1f).setVisible(false);

        // 3.8 * s is the distance between the two hips, 1.9 + 1.9.
        nodeRightHip.attachTo(nodeLeftHip, 3.8f * s, 1f).setVisible(false);
        nodePivot.attachTo(nodeNeck, 12 * s, 1f).setVisible(false);
        // The neck and head sit 12 and 20 above the pivot, from 24 - 12 and 32 - 12.
        nodePivot.attachTo(nodeHead, 20 * s, 0.5f).setVisible(false);

        // sqrt(153.61) is about 12.394, so at this scale each diagonal is about 0.775 long.
        nodeRightShoulder.attachTo(nodeLeftHip, (float) Math.sqrt(153.61) * s, 0.7f).setVisible(false);
        nodeLeftShoulder.attachTo(nodeRightHip, (float) Math.sqrt(153.61) * s, 0.7f).setVisible(false);

        // 10 * s spans the shoulders from -5 to 5.
        nodeRightShoulder.attachTo(nodeLeftShoulder, 10 * s, 1f).setVisible(false);

        nodeRightShoulder.attachTo(nodeRightKnee, 14 * s, 0.3f).setVisible(false);
        nodeLeftShoulder.attachTo(nodeLeftKnee, 14 * s, 0.3f).setVisible(false);

        nodeChest.attachTo(nodeRightHip, 7f * s, 0.6f).setVisible(false);
        nodeChest.attachTo(nodeLeftHip, 7f * s, 0.6f).setVisible(false);

        // These two braces cross, each tying a hip to the opposite knee.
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

        // The returned list holds every node created above, in creation order from head to leg
        // ends.
        return skeleton;
    }
}
