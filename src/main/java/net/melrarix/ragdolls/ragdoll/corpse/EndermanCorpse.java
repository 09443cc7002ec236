/*
 * Builds a ragdoll skeleton for an EndermanModel from eleven RagdollLimb nodes and returns them
 * in a new RagdollBase. Each model field shown here gets its own link, and hidden links brace the
 * torso. The head link gets one of two rotations chosen at random on each call, so two corpses of
 * the same entity may lie differently.
 */
package net.melrarix.ragdolls.ragdoll.corpse;

import java.util.Random;

import net.melrarix.ragdolls.ragdoll.physics.RagdollBase;
import net.melrarix.ragdolls.ragdoll.physics.RagdollLimb;
import net.minecraft.world.entity.Entity;
import net.minecraft.client.model.monster.enderman.EndermanModel;
import net.minecraft.client.model.EntityModel;

public class EndermanCorpse extends CustomCorpse {

    public EndermanCorpse() {
        super(EndermanModel.class);
    }

    @Override
    public RagdollBase getSkeleton(Entity entity, EntityModel<?> model) {
        // A null result here leaves only the hidden bracing links below in place.
        EndermanModel<?> enderman = (model instanceof EndermanModel) ? (EndermanModel<?>) model : null;
        //model pixel to block scale
        float s = 0.0625f;

        RagdollBase skeleton = new RagdollBase();

        // Positions are pixels times s, plus a few raw block offsets such as neck z -0.1 and the
        // 0.1 added to arm x and to leg y.
        RagdollLimb head = new RagdollLimb(1.5f, 0, 32f * s, 0);
        RagdollLimb neck = new RagdollLimb(1, 0, 24f * s, -0.1f);
        RagdollLimb rShoulder = new RagdollLimb(1, -5f * s, 24f * s, 0);
        RagdollLimb lShoulder = new RagdollLimb(1, 5f * s, 24f * s, 0);
        RagdollLimb rArm = new RagdollLimb(1, -5f * s - 0.1f, 24f * s, 12 * s);
        RagdollLimb lArm = new RagdollLimb(1, 5f * s + 0.1f, 24f * s, 12 * s);
        RagdollLimb pivot = new RagdollLimb(3, 0, 12f * s, 0);
        RagdollLimb rHip = new RagdollLimb(1, -1.9f * s, 12f * s, 0);
        RagdollLimb lHip = new RagdollLimb(1, 1.9f * s, 12f * s, 0);
        RagdollLimb rLeg = new RagdollLimb(1, -2f * s, 0.1f, 0);
        RagdollLimb lLeg = new RagdollLimb(1, 2f * s, 0.1f, 0);
        if (enderman != null) {
            rHip.attachTo(rLeg, 12f * s, 1).addPart(enderman.rightLeg);
            lHip.attachTo(lLeg, 12f * s, 1).addPart(enderman.leftLeg);
            // The pivot sits at y 12 and the neck at y 24, so the 12f * s rest length starts
            // unstretched; alignToSideNode takes rHip as its reference.
            pivot.attachTo(neck, 12f * s, 1).alignToSideNode(rHip)
                    .setInvert(true)
                    .addPart(enderman.body);
            rArm.attachTo(rShoulder, 12f * s, 1)
                    .setInvert(true)
                    .addPart(enderman.rightArm);
            lArm.attachTo(lShoulder, 12f * s, 1)
                    .setInvert(true)
                    .addPart(enderman.leftArm);
            // A fresh Random is made on each call: true rolls the head 180 about the third axis,
            // false flips it 180 about the first.
            Random rand = new Random();
            if (rand.nextBoolean()) {
                head.attachTo(neck, 8f * s, 1).setUpsidedown(false)
                        .setInvert(true)
                        .setRotation(0, 0, 180)
                        .addPart(enderman.head);
            } else {
                head.attachTo(neck, 8f * s, 1).setUpsidedown(false)
                        .setInvert(true)
                        .setRotation(180, 0, 0)
                        .addPart(enderman.head);
            }
        }
        //conect
        rHip.attachTo(pivot, 1.9f * s, 1).setVisible(false);
        lHip.attachTo(pivot, 1.9f * s, 1).setVisible(false);
        neck.attachTo(rShoulder, 5f * s, 1).setVisible(false);
        neck.attachTo(lShoulder, 5f * s, 1).setVisible(false);
        rHip.attachTo(lHip, 3.8f * s, 1).setVisible(false);
        // For the hip to neck gap, dx is 1.9 and dy is 12 pixels, so 1.9² + 12² = 3.61 + 144 =
        // 147.61. Shoulder to hip has dx 3.1, giving 9.61 + 144 = 153.61.
        neck.attachTo(rHip, (float) Math.sqrt(147.61) * s, 1).setVisible(false);
        neck.attachTo(lHip, (float) Math.sqrt(147.61) * s, 1).setVisible(false);
        rShoulder.attachTo(lShoulder, 10 * s, 1).setVisible(false);
        rShoulder.attachTo(rHip, (float) Math.sqrt(153.61) * s, 1).setVisible(false);
        lShoulder.attachTo(lHip, (float) Math.sqrt(153.61) * s, 1).setVisible(false);
        // These two shoulder-to-leg-node links and the head-to-pivot link below use last arguments
        // below 1 (0.01f and 0.1f).
        rShoulder.attachTo(rLeg, 20 * s, 0.01f).setVisible(false);
        lShoulder.attachTo(lLeg, 20 * s, 0.01f).setVisible(false);
        head.attachTo(pivot, 20 * s, 0.1f).setVisible(false);

        skeleton.nodeList.add(head);
        skeleton.nodeList.add(neck);
        skeleton.nodeList.add(rShoulder);
        skeleton.nodeList.add(lShoulder);
        skeleton.nodeList.add(rArm);
        skeleton.nodeList.add(lArm);
        skeleton.nodeList.add(pivot);
        skeleton.nodeList.add(rHip);
        skeleton.nodeList.add(lHip);
        skeleton.nodeList.add(rLeg);
        skeleton.nodeList.add(lLeg);
        return skeleton;
    }

}
