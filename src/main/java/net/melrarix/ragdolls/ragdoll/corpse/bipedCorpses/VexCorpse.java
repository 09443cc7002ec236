/*
 * Builds a new physics skeleton for a vex from its VexModel each time getSkeleton runs. After the
 * model type check, fourteen RagdollLimb nodes are placed at rest offsets scaled by s. They are
 * then linked in pairs with attachTo: links in the build block carry the model's named child
 * parts, and the later links are hidden braces that keep the torso and legs in shape. Every node
 * goes into the node list of the returned RagdollBase, and nothing is kept between calls.
 */
package net.melrarix.ragdolls.ragdoll.corpse.bipedCorpses;

import java.util.Random;

import net.melrarix.ragdolls.ragdoll.corpse.CustomCorpse;
import net.melrarix.ragdolls.ragdoll.physics.RagdollBase;
import net.melrarix.ragdolls.ragdoll.physics.RagdollLimb;
import net.minecraft.world.entity.Entity;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.monster.vex.VexModel;

public class VexCorpse extends CustomCorpse {

    /**
     * Passes VexModel.class to the CustomCorpse constructor.
     */
    public VexCorpse() {
        super(VexModel.class);
    }

    @Override
    public RagdollBase getSkeleton(Entity entity, EntityModel<?> model) {
        // Any other model type yields null rather than a skeleton.
        if (!(model instanceof VexModel vexModel)) return null;

        // Offsets are written in model units and multiplied by s; with 0.025 the head node sits at
        // 32 * 0.025 = 0.8.
        float s = 0.025f;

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
        // The leg end nodes take a fixed, unscaled 0.1 for that value, so changing s does not move
        // it.
        RagdollLimb nodeRightLeg = new RagdollLimb(1f, -2 * s, 0.1f, 0);
        RagdollLimb nodeLeftLeg = new RagdollLimb(1, 2 * s, 0.1f, 0);

        RagdollBase skeleton = new RagdollBase();

        // Each link here that receives addPart carries a model piece; the knee-to-leg and
        // pivot-to-chest links only extend the chain and are hidden.
        if (vexModel != null) { // build model
            // The link length of 6 * s matches the rest gap between hip (12) and knee (6).
            nodeRightHip.attachTo(nodeRightKnee, 6 * s, 1f).addPart(vexModel.getChildPart("right_leg"));
            nodeRightKnee.attachTo(nodeRightLeg, 6 * s, 1f).setVisible(false);

            nodeLeftHip.attachTo(nodeLeftKnee, 6 * s, 1f).addPart(vexModel.getChildPart("left_leg"));
            nodeLeftKnee.attachTo(nodeLeftLeg, 6 * s, 1f).setVisible(false);

            nodePivot.attachTo(nodeChest, 6 * s, 1f).setVisible(false);

            // The body part rides on the chest-to-neck link, whose length 6 matches 24 - 18.
            nodeChest.attachTo(nodeNeck, 6 * s, 1f)
                    .alignToSideNode(nodeRightHip).setInvert(true)
                    .addPart(vexModel.getChildPart("body"));

            nodeRightArm.attachTo(nodeRightShoulder, 12 * s, 1f).setInvert(true)
                    .addPart(vexModel.getChildPart("right_arm"));
            nodeLeftArm.attachTo(nodeLeftShoulder, 12 * s, 1f).setInvert(true)
                    .addPart(vexModel.getChildPart("left_arm"));

            Random rand = new Random();
            // A fresh Random per call, so each corpse flips its head independently.
            boolean isHeadTurned = rand.nextBoolean();
            // If true, rotation is (0, 0, 180); if false, (180, 0, 0). Either way the head is
            // turned half a turn, about a different axis.
            nodeHead.attachTo(nodeNeck, 8 * s, 1f).setUpsidedown(false).setInvert(true).setRotation(isHeadTurned ? 0 : 180, 0, isHeadTurned ? 180 : 0)
                    .addPart(vexModel.getChildPart("head"));
        }

        // define connections

        nodeRightHip.attachTo(nodePivot, 1.9f * s, 1f).setVisible(false);
        // Both hips hang 1.9 * s from the pivot, which equals their sideways offset of plus or
        // minus 1.9.
        nodeLeftHip.attachTo(nodePivot, 1.9f * s, 1f).setVisible(false);

        nodeChest.attachTo(nodeRightShoulder, 5 * s, 1f).setVisible(false);
        nodeChest.attachTo(nodeLeftShoulder, 5 * s, 1f).setVisible(false);

        // 3.8 is the full hip spread, 1.9 + 1.9.
        nodeRightHip.attachTo(nodeLeftHip, 3.8f * s, 1f).setVisible(false);
        // Neck and head are tied to the pivot at 24 - 12 = 12 and 32 - 12 = 20.
        nodePivot.attachTo(nodeNeck, 12 * s, 1f).setVisible(false);
        nodePivot.attachTo(nodeHead, 20 * s, 0.5f).setVisible(false);

        // sqrt(191.61) = 13.842, the shoulder-to-opposite-hip diagonal: 12 units down and 6.9
        // units across (5 + 1.9), since 144 + 47.61 = 191.61.
        nodeRightShoulder.attachTo(nodeLeftHip, (float) Math.sqrt(191.61) * s, 0.7f).setVisible(false);
        // This mirrors the brace above; with s = 0.025 each diagonal has a length of about 0.346.
        nodeLeftShoulder.attachTo(nodeRightHip, (float) Math.sqrt(191.61) * s, 0.7f).setVisible(false);

        // The shoulder spread of 10 runs from -5 to 5.
        nodeRightShoulder.attachTo(nodeLeftShoulder, 10 * s, 1f).setVisible(false);

        nodeRightShoulder.attachTo(nodeRightKnee, 14 * s, 0.3f).setVisible(false);
        nodeLeftShoulder.attachTo(nodeLeftKnee, 14 * s, 0.3f).setVisible(false);

        nodeChest.attachTo(nodeRightHip, 7f * s, 0.6f).setVisible(false);
        nodeChest.attachTo(nodeLeftHip, 7f * s, 0.6f).setVisible(false);

        // The two hip-to-opposite-knee braces cross each other between the legs.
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

        // The list holds all fourteen nodes created above, including those with no model part.
        return skeleton;
    }
}
