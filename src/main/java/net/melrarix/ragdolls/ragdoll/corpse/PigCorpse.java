/*
 * Assembles a ragdoll skeleton for a PigModel: eleven RagdollLimb nodes at scaled pixel
 * positions, linked by attachTo with rest lengths and collected in a new RagdollBase. Part-bearing
 * links to ModelAccess parts exist only for a PigModel, while the hidden links between
 * pivot, neck and hips are made either way.
 */
package net.melrarix.ragdolls.ragdoll.corpse;

import net.melrarix.ragdolls.ragdoll.physics.RagdollBase;
import net.melrarix.ragdolls.ragdoll.physics.RagdollLimb;
import net.melrarix.ragdolls.util.ModelAccess;
import net.minecraft.world.entity.Entity;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.animal.pig.PigModel;

public class PigCorpse extends CustomCorpse {


    public PigCorpse() {
        super(PigModel.class);
    }

    @Override
    public RagdollBase getSkeleton(Entity entity, EntityModel<?> model) {
        // Other model types give null here, so the part block below is then skipped.
        PigModel pig = (model instanceof PigModel) ? (PigModel) model : null;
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

        if (pig != null) {
            // Each rest length matches the nodes' starting distance: 8 pixels from head to neck
            // along z, 13 from neck to pivot (6 to -7), and 6 from each hip to its leg along y.
            nodeHead.attachTo(nodeNeck, 8f * s, 1).setOffset(0, -4f * s, 0)
                    .setRotation(90f, 0, 0)
                    .setInvert(true)
                    .addPart(ModelAccess.head(pig));
            nodeNeck.attachTo(nodePivot, 13f * s, 1).setOffset(0, -8f * s, 7f * s)
                    .setRotation(180f, 0, 0)
                    .setUpsidedown(true)
                    .setInvert(false)
                    .addPart(ModelAccess.body(pig));
            // The leg nodes appear in no link outside this block, so a null model leaves them
            // unlinked by this method.
            nodeHip1.attachTo(nodeLeg1, 6f * s, 1)
                    .addPart(ModelAccess.rightHindLeg(pig));

            nodeHip2.attachTo(nodeLeg2, 6f * s, 1)
                    .addPart(ModelAccess.leftHindLeg(pig));

            nodeHip3.attachTo(nodeLeg3, 6f * s, 1)
                    .addPart(ModelAccess.rightFrontLeg(pig));

            nodeHip4.attachTo(nodeLeg4, 6f * s, 1)
                    .addPart(ModelAccess.leftFrontLeg(pig));

        }
        //conect
        nodeHip1.attachTo(nodePivot, 3 * s, 1).setVisible(false);
        nodeHip2.attachTo(nodePivot, 3 * s, 1).setVisible(false);
        nodeHip3.attachTo(nodeNeck, 3 * s, 1).setVisible(false);
        nodeHip4.attachTo(nodeNeck, 3 * s, 1).setVisible(false);

        // Cross links close the hips into a rectangle 6 pixels across (x -3 to 3) and 13 long (z
        // -7 to 6).
        nodeHip1.attachTo(nodeHip2, 6 * s, 1).setVisible(false);
        nodeHip3.attachTo(nodeHip4, 6 * s, 1).setVisible(false);
        nodeHip1.attachTo(nodeHip3, 13 * s, 1).setVisible(false);
        nodeHip2.attachTo(nodeHip4, 13 * s, 1).setVisible(false);
        // The 21 pixels are head z 14 minus pivot z -7, and the last argument of 0.1f differs from
        // the 1 used on the other links.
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
