/*
 * Builds the physics skeleton for a four-legged corpse from a SheepModel. Eleven RagdollLimb
 * nodes are placed at rest positions measured in model pixels, joined by attachTo calls, and
 * collected into a new RagdollBase. The links that carry the model's head, body and leg parts are
 * made only when the model is a SheepModel. The invisible links after them always run: they hold
 * the hips in a rectangle and keep the head away from the pivot so the frame keeps its shape.
 */
package net.melrarix.ragdolls.ragdoll.corpse;

import net.melrarix.ragdolls.ragdoll.physics.RagdollBase;
import net.melrarix.ragdolls.ragdoll.physics.RagdollLimb;
import net.melrarix.ragdolls.util.ModelAccess;
import net.minecraft.world.entity.Entity;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.animal.sheep.SheepModel;

public class SheepCorpse extends CustomCorpse {
    public SheepCorpse() {
        super(SheepModel.class);
    }
    @Override
    public RagdollBase getSkeleton(Entity entity, EntityModel<?> model) {

        // Any other model type leaves target null, which skips every part-carrying link below and
        // yields a skeleton with no model parts.
        var target = model instanceof SheepModel ? ((SheepModel)model) : null;
        // Positions and lengths are written in pixels and scaled to blocks, so 16 pixels make one
        // block.
        float scale = 1.0f / 16.0f;

        //create nodes
        RagdollLimb nodeHead = new RagdollLimb(1.5f, 0.0f, 6.0f * scale, 14.0f * scale);
        // Pivot sits at the rear (z -7) and neck at the front (z 6). Each hip sits 3 pixels to one
        // side of one of them at y 6, and each leg node lies 6 pixels straight below its hip.
        RagdollLimb nodeNeck = new RagdollLimb(1.0f, 0.0f, 6.0f * scale, 6.0f * scale);
        RagdollLimb nodePivot = new RagdollLimb(1.0f, 0.0f, 6.0f * scale, -7.0f * scale);
        RagdollLimb nodeHip1 = new RagdollLimb(1.0f, -3.0f * scale, 6.0f * scale, -7.0f * scale);
        RagdollLimb nodeHip2 = new RagdollLimb(1.0f, 3.0f * scale, 6.0f * scale, -7.0f * scale);
        RagdollLimb nodeHip3 = new RagdollLimb(1.0f, -3.0f * scale, 6.0f * scale, 6.0f * scale);
        RagdollLimb nodeHip4 = new RagdollLimb(1.0f, 3.0f * scale, 6.0f * scale, 6.0f * scale);
        RagdollLimb nodeLeg1 = new RagdollLimb(1.0f, -3.0f * scale, 0.0f * scale, -7.0f * scale);
        RagdollLimb nodeLeg2 = new RagdollLimb(1.0f, 3.0f * scale, 0.0f * scale, -7.0f * scale);
        RagdollLimb nodeLeg3 = new RagdollLimb(1.0f, -3.0f * scale, 0.0f * scale, 6.0f * scale);
        RagdollLimb nodeLeg4 = new RagdollLimb(1.0f, 3.0f * scale, 0.0f * scale, 6.0f * scale);

        RagdollBase skeleton = new RagdollBase();

        if(target != null) {
            // The length of 8 matches the rest gap between the head at z 14 and the neck at z 6.
            nodeHead.attachTo(nodeNeck, 8.0f * scale, 1.0f)
                    .setOffset(0.0f, -4.0f * scale, 0.0f)
                    .setRotation(90.0f, 0.0f, 0.0f)
                    .setInvert(true)
                    .addPart(ModelAccess.head(target));

            // Neck to pivot is 13 pixels, the body length from z 6 to z -7, and this link carries
            // the body part.
            nodeNeck.attachTo(nodePivot, 13.0f * scale, 1.0f)
                    .setOffset(0.0f, -8.0f * scale, 7.0f * scale)
                    .setRotation(180, 0, 0)
                    .setUpsidedown(true)
                    .setInvert(false)
                    .addPart(ModelAccess.body(target));

            // Each hip-to-leg link is 6 pixels, the drop from y 6 to y 0, and carries one leg
            // part.
            nodeHip1.attachTo(nodeLeg1, 6.0f * scale, 1.0f).addPart(ModelAccess.rightHindLeg(target));
            nodeHip2.attachTo(nodeLeg2, 6.0f * scale, 1.0f).addPart(ModelAccess.leftHindLeg(target));
            nodeHip3.attachTo(nodeLeg3, 6.0f * scale, 1.0f).addPart(ModelAccess.rightFrontLeg(target));
            nodeHip4.attachTo(nodeLeg4, 6.0f * scale, 1.0f).addPart(ModelAccess.leftFrontLeg(target));
        }


       // These links are made whether or not target was set. Each hip is held 3 pixels from the
       // spine node at its end of the body (x ±3 against x 0).
       nodeHip1.attachTo(nodePivot, 3.0f * scale, 1.0f).setVisible(false);
       nodeHip2.attachTo(nodePivot, 3.0f * scale, 1.0f).setVisible(false);
       nodeHip3.attachTo(nodeNeck, 3.0f * scale, 1.0f).setVisible(false);
       nodeHip4.attachTo(nodeNeck, 3.0f * scale, 1.0f).setVisible(false);

       // Widths of 6 (x -3 to 3) and lengths of 13 (z -7 to 6) hold the four hips as a rectangle.
       nodeHip1.attachTo(nodeHip2, 6.0f * scale, 1.0f).setVisible(false); //constraint
       nodeHip3.attachTo(nodeHip4, 6.0f * scale, 1.0f).setVisible(false); //constraint
       nodeHip1.attachTo(nodeHip3, 13.0f * scale, 1.0f).setVisible(false); //constraint
       nodeHip2.attachTo(nodeHip4, 13.0f * scale, 1.0f).setVisible(false); //constraint

       // The head at z 14 and the pivot at z -7 are 21 pixels apart at rest. This link passes 0.1
       // as its third argument instead of the 1.0 used by the body links.
       nodeHead.attachTo(nodePivot, 21.0f * scale, 0.1f).setVisible(false); //constraint

       // Every node is added exactly once, including those left without a visible link when target
       // is null.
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
