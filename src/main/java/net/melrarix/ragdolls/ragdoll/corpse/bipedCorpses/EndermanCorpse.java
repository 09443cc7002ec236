/*
 * Builds the ragdoll skeleton for an enderman-shaped model. Eleven RagdollLimb nodes are placed at
 * model pixel coordinates scaled by 0.07, linked by attachTo calls, and collected into the
 * RagdollBase that getSkeleton returns. Links made inside the model check carry the model's head,
 * body, arm and leg parts. The links made afterwards are hidden with setVisible(false) and only
 * tie nodes to each other. The head's orientation is picked at random on every call, so two
 * corpses built from the same model can differ.
 */
package net.melrarix.ragdolls.ragdoll.corpse.bipedCorpses;

import java.util.Random;

import net.melrarix.ragdolls.ragdoll.corpse.CustomCorpse;
import net.melrarix.ragdolls.ragdoll.physics.RagdollBase;
import net.melrarix.ragdolls.ragdoll.physics.RagdollLimb;
import net.minecraft.world.entity.Entity;
import net.minecraft.client.model.monster.enderman.EndermanModel;
import net.minecraft.client.model.EntityModel;

/**
 * Builds a ragdoll for models of EndermanModel, using an 11-node layout with no knee or chest nodes.
 */
public class EndermanCorpse extends CustomCorpse {
    /**
     * Passes EndermanModel.class to CustomCorpse as the model type this corpse is set up for.
     */
    public EndermanCorpse() {
        super(EndermanModel.class);
    }

    /**
     * Unlike the piglin and player corpses, a model of another type still yields a full node set
     * rather than null.
     */
    @Override
    public RagdollBase getSkeleton(Entity entity, EntityModel<?> model) {

        // Null when the model is not a EndermanModel; the skeleton is still built, but no model parts
        // are attached and the visible joints are skipped.
        EndermanModel<?> enderman = model instanceof EndermanModel ? (EndermanModel) model : null;

        // Both factors are 0.07, a little above the 1/16 the other bipeds use, so the head node
        // sits at 32 * 0.07 = 2.24 instead of 2.0. While the two stay equal, swapping one for the
        // other in any line below changes nothing.
        float multArms = 0.07f;
        float multLegs = 0.07f;

        RagdollBase skeleton = new RagdollBase();

        // Base Nodes
        RagdollLimb nodeHead = new RagdollLimb(1.5f, 0, 32 * multArms, 0);
        RagdollLimb nodeNeck = new RagdollLimb(1f, 0, 24 * multArms, -0.1f);
        RagdollLimb nodeRightShoulder = new RagdollLimb(1f, -5 * multArms, 24 * multLegs, 0);
        RagdollLimb nodeLeftShoulder = new RagdollLimb(1f, 5 * multArms, 24 * multLegs, 0);
        // Arm nodes start level with the shoulders, 0.1 further out and 12 * 0.07 = 0.84 forward
        // in z, so the arms begin held out in front.
        RagdollLimb nodeRightArm = new RagdollLimb(1f, -5 * multArms - 0.1f, 24 * multArms, 12 * multArms);
        RagdollLimb nodeLeftArm = new RagdollLimb(1f, 5 * multArms + 0.1f, 24 * multArms, 12 * multLegs);
        RagdollLimb nodePivot = new RagdollLimb(3f, 0, 12 * multArms, 0);
        RagdollLimb nodeRightHip = new RagdollLimb(1f, -1.9F * multLegs, 12 * multLegs, 0);
        RagdollLimb nodeLeftHip = new RagdollLimb(1f, 1.9F * multLegs, 12 * multLegs, 0);
        // Foot nodes use an absolute height of 0.1 that is not scaled by either factor.
        RagdollLimb nodeRightLeg = new RagdollLimb(1f, -2 * multLegs, 0.1f, 0);
        RagdollLimb nodeLeftLeg = new RagdollLimb(1f, 2 * multLegs, 0.1f, 0);

        // Joints
        if(enderman != null) {
            // Each leg is a single 12-unit link from hip to foot, since this layout has no knee
            // nodes.
            nodeRightHip.attachTo(nodeRightLeg, 12 * multLegs, 1).addPart(enderman.rightLeg);
            nodeLeftHip.attachTo(nodeLeftLeg, 12 * multLegs, 1).addPart(enderman.leftLeg);
            // The body part hangs on one 12-unit pivot-to-neck link because there is no chest
            // node, and alignToSideNode takes the right hip as its side reference.
            nodePivot.attachTo(nodeNeck, 12 * multArms, 1).alignToSideNode(nodeRightHip).setInvert(true).addPart(enderman.body);
            nodeRightArm.attachTo(nodeRightShoulder, 12 * multArms, 1).setInvert(true).addPart(enderman.rightArm);
            nodeLeftArm.attachTo(nodeLeftShoulder, 12 * multArms, 1).setInvert(true).addPart(enderman.leftArm);

            Random rand = new Random();
            // nextBoolean picks each branch about half the time, giving a head rotation of (0, 0,
            // 180) or (180, 0, 0). The link is otherwise identical, and a new Random is created on
            // every call.
            if(rand.nextBoolean())
                nodeHead.attachTo(nodeNeck, 8 * multArms, 1).setUpsidedown(false).setInvert(true).setRotation(0, 0, 180).addPart(enderman.head);
            else
                nodeHead.attachTo(nodeNeck, 8 * multArms, 1).setUpsidedown(false).setInvert(true).setRotation(180, 0, 0).addPart(enderman.head);
        }

        // constraints
        nodeRightHip.attachTo(nodePivot, 1.9F * multLegs, 1).setVisible(false);
        nodeLeftHip.attachTo(nodePivot, 1.9F * multLegs, 1).setVisible(false);

        nodeNeck.attachTo(nodeRightShoulder, 5 * multLegs, 1).setVisible(false);
        nodeNeck.attachTo(nodeLeftShoulder, 5 * multLegs, 1).setVisible(false);

        nodeRightHip.attachTo(nodeLeftHip, 3.8f * multLegs, 1).setVisible(false);
        // 147.61 is the squared starting gap from the neck (0, 24) to either hip (±1.9, 12): 1.9²
        // + 12² = 3.61 + 144. This length therefore matches the pose the nodes are built in.
        nodeNeck.attachTo(nodeRightHip, (float) Math.sqrt(147.61) * multArms, 1).setVisible(false);
        nodeNeck.attachTo(nodeLeftHip, (float) Math.sqrt(147.61) * multArms, 1).setVisible(false);

        nodeRightShoulder.attachTo(nodeLeftShoulder, 10 * multArms, 1).setVisible(false);
        // Likewise 153.61 = 3.1² + 12², the gap between a shoulder at x = ±5 and the hip on its
        // own side at x = ±1.9.
        nodeRightShoulder.attachTo(nodeRightHip, (float) Math.sqrt(153.61) * multArms, 1).setVisible(false);
        nodeLeftShoulder.attachTo(nodeLeftHip, (float) Math.sqrt(153.61) * multArms, 1).setVisible(false);

        // These shoulder-to-foot links and the head-to-pivot link below use third arguments of
        // 0.01 and 0.1, far below the 1 given to every other link.
        nodeRightShoulder.attachTo(nodeRightLeg, 20 * multArms, 0.01f).setVisible(false);
        nodeLeftShoulder.attachTo(nodeLeftLeg, 20 * multArms, 0.01f).setVisible(false);

        nodeHead.attachTo(nodePivot, 20 * multArms, 0.1f).setVisible(false);

        // Each of the eleven nodes is added exactly once, head first and feet last.
        skeleton.nodeList.add(nodeHead);
        skeleton.nodeList.add(nodeNeck);
        skeleton.nodeList.add(nodeRightShoulder);
        skeleton.nodeList.add(nodeLeftShoulder);
        skeleton.nodeList.add(nodeRightArm);
        skeleton.nodeList.add(nodeLeftArm);

        skeleton.nodeList.add(nodePivot);

        skeleton.nodeList.add(nodeRightHip);
        skeleton.nodeList.add(nodeLeftHip);
        skeleton.nodeList.add(nodeRightLeg);
        skeleton.nodeList.add(nodeLeftLeg);

        return skeleton;
    }
}
