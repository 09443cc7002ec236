/*
 * Builds a ragdoll skeleton for a QuadrupedModel. Eleven RagdollLimb nodes are placed at scaled
 * pixel positions, joined by attachTo links with rest lengths, and added to a new RagdollBase.
 * Links that carry ModelAccess parts are made only when the model is a QuadrupedModel, while the hidden
 * bracing links are always made.
 */
package net.melrarix.ragdolls.ragdoll.corpse;

import net.melrarix.ragdolls.ragdoll.physics.RagdollBase;
import net.melrarix.ragdolls.ragdoll.physics.RagdollLimb;
import net.melrarix.ragdolls.util.ModelAccess;
import net.minecraft.world.entity.Entity;
import net.minecraft.client.model.QuadrupedModel;
import net.minecraft.client.model.EntityModel;

public class CowCorpse extends CustomCorpse {


    public CowCorpse() {
        super(QuadrupedModel.class);
    }

    @Override
    public RagdollBase getSkeleton(Entity entity, EntityModel<?> model) {
        // Any other model type yields null, which skips the whole part-attaching block below.
        QuadrupedModel<?> cow = (model instanceof QuadrupedModel) ? (QuadrupedModel<?>) model : null;
        //model pixel to block scale
        float s = 0.0625f;

        //nodes
        RagdollLimb nodeHead = new RagdollLimb(1.5f, 0, 6f * s, 14f * s);
        RagdollLimb nodeNeck = new RagdollLimb(1, 0, 6f * s, 6f * s);
        RagdollLimb nodePivot = new RagdollLimb(1, 0, 6f * s, -7f * s);
        RagdollLimb nodeHip1 = new RagdollLimb(1, -3f * s, 6f * s, -7f * s);
        RagdollLimb nodeHip2 = new RagdollLimb(1, 3f * s, 6f * s, -7f * s);
        RagdollLimb nodeHip3 = new RagdollLimb(1, -3f * s, 6f * s, 6f * s);
        RagdollLimb nodeHip4 = new RagdollLimb(1, 3f * s, 6f * s, 6f * s);
        RagdollLimb nodeLeg1 = new RagdollLimb(1, -3f * s, 0, -7f * s);
        RagdollLimb nodeLeg2 = new RagdollLimb(1, 3f * s, 0, -7f * s);
        RagdollLimb nodeLeg3 = new RagdollLimb(1, -3f * s, 0, 6f * s);
        RagdollLimb nodeLeg4 = new RagdollLimb(1, 3f * s, 0, 6f * s);

        RagdollBase skeleton = new RagdollBase();

        if (cow != null) {
            // Rest lengths equal the starting gaps, so these links begin unstretched: head z 14 to
            // neck z 6 is 8 pixels, neck to pivot z -7 is 13, and each hip at y 6 to its leg at y
            // 0 is 6.
            nodeHead.attachTo(nodeNeck, 8f * s, 1).setOffset(0, -4f * s, 0)
                    .setRotation(90f, 0, 0)
                    .setInvert(true)
                    .addPart(ModelAccess.head(cow));
            nodeNeck.attachTo(nodePivot, 13f * s, 1).setOffset(0, -8f * s, 7f * s)
                    .setRotation(180f, 0, 0)
                    .setUpsidedown(true)
                    .setInvert(false)
                    .addPart(ModelAccess.body(cow));
            // The leg nodes are linked only inside this block, so with a null model they get no
            // links from this method.
            nodeHip1.attachTo(nodeLeg1, 6f * s, 1)
                    .addPart(ModelAccess.rightHindLeg(cow));

            nodeHip2.attachTo(nodeLeg2, 6f * s, 1)
                    .addPart(ModelAccess.leftHindLeg(cow));

            nodeHip3.attachTo(nodeLeg3, 6f * s, 1)
                    .addPart(ModelAccess.rightFrontLeg(cow));

            nodeHip4.attachTo(nodeLeg4, 6f * s, 1)
                    .addPart(ModelAccess.leftFrontLeg(cow));

        }
        //conect
        nodeHip1.attachTo(nodePivot, 3 * s, 1).setVisible(false);
        nodeHip2.attachTo(nodePivot, 3 * s, 1).setVisible(false);
        nodeHip3.attachTo(nodeNeck, 3 * s, 1).setVisible(false);
        nodeHip4.attachTo(nodeNeck, 3 * s, 1).setVisible(false);

        nodeHip1.attachTo(nodeHip2, 6 * s, 1).setVisible(false);
        nodeHip3.attachTo(nodeHip4, 6 * s, 1).setVisible(false);
        nodeHip1.attachTo(nodeHip3, 13 * s, 1).setVisible(false);
        nodeHip2.attachTo(nodeHip4, 13 * s, 1).setVisible(false);
        // The start gap is 14 - (-7) = 21 pixels, and the last argument is 0.1f, unlike the 1 on
        // the other links.
        nodeHead.attachTo(nodePivot, 21 * s, 0.1f).setVisible(false);


        skeleton.nodeList.add(nodeHead);
        skeleton.nodeList.add(nodeNeck);
        skeleton.nodeList.add(nodePivot);
        skeleton.nodeList.add(nodeHip1);
        skeleton.nodeList.add(nodeHip2);
        skeleton.nodeList.add(nodeHip3);
        skeleton.nodeList.add(nodeHip4);
        skeleton.nodeList.add(nodeLeg1);
        skeleton.nodeList.add(nodeLeg2);
        skeleton.nodeList.add(nodeLeg3);
        skeleton.nodeList.add(nodeLeg4);
        return skeleton;
    }

}
