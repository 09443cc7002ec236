/*
 * Builds a two-legged ragdoll from a SkeletonModel. Nodes for the head, neck, shoulders, arms,
 * pivot, hips and legs are placed in model pixels, linked with attachTo, and collected into a new
 * RagdollBase. The links that carry the model's leg, body, arm and head parts are made only when
 * the model is a SkeletonModel. The invisible links that follow keep the shoulders, spine and hips
 * from folding or twisting. The head part gets one of two rotations chosen at random on each call,
 * so corpses built from the same model can differ.
 */
package net.melrarix.ragdolls.ragdoll.corpse;

import java.util.Random;

import net.melrarix.ragdolls.ragdoll.physics.RagdollBase;
import net.melrarix.ragdolls.ragdoll.physics.RagdollLimb;
import net.minecraft.world.entity.Entity;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.monster.skeleton.SkeletonModel;

public class SkeletonCorpse extends CustomCorpse {
    public SkeletonCorpse() {
        super(SkeletonModel.class);
    }
    @Override
    public RagdollBase getSkeleton(Entity entity, EntityModel<?> model) {

        // Any other model type leaves target null. Then no parts are attached, and rArm and lArm
        // end up in nodeList with no link at all.
        SkeletonModel<?> target = model instanceof SkeletonModel ? ((SkeletonModel)model) : null;
        // zShift is not multiplied by scale, so 0.1 is a tenth of a block (1.6 pixels). It nudges
        // the neck back, the arms outward and the legs just above y 0.
        float scale = 1.0f / 16.0f, zShift = 0.1f;
        RagdollBase skeleton = new RagdollBase();

        RagdollLimb head = new RagdollLimb(1.5f, 0.0f, 32.0f * scale, 0.0f);
        RagdollLimb neck = new RagdollLimb(1.0f, 0.0f, 24.0f * scale, -zShift);

        RagdollLimb rShoulder = new RagdollLimb(1.0f, -5.0f * scale, 24.0f * scale, 0.0f);
        RagdollLimb lShoulder = new RagdollLimb(1.0f, 5.0f * scale, 24.0f * scale, 0.0f);

        RagdollLimb rArm = new RagdollLimb(1.0f, -5.0f * scale - zShift, 24.0f * scale, 12.0f * scale);
        RagdollLimb lArm = new RagdollLimb(1.0f, 5.0f * scale + zShift, 24.0f * scale, 12.0f * scale);

        RagdollLimb pivot = new RagdollLimb(3.0f, 0.0f, 12.0f * scale, 0.0f);

        // The hips sit 1.9 pixels either side of the pivot, which matches the 1.9 hip-to-pivot
        // links and the 3.8 hip-to-hip link below.
        RagdollLimb rHip = new RagdollLimb(1.0f, -1.9f * scale, 12.0f * scale, 0.0f);
        RagdollLimb lHip = new RagdollLimb(1.0f, 1.9f * scale, 12.0f * scale, 0.0f);

        RagdollLimb rLeg = new RagdollLimb(1.0f, -2.0f * scale, zShift, 0.0f);
        RagdollLimb lLeg = new RagdollLimb(1.0f, 2.0f * scale, zShift, 0.0f);

        if(target != null) {
            //set visual
            rHip.attachTo(rLeg, 12.0f * scale, 1.0f).addPart(target.rightLeg);
            lHip.attachTo(lLeg, 12.0f * scale, 1.0f).addPart(target.leftLeg);

            // Pivot to neck is 12 pixels, the drop from y 24 to y 12. alignToSideNode is given
            // rHip as the side reference for the body part.
            pivot.attachTo(neck, 12.0f * scale, 1.0f)
                    .alignToSideNode(rHip)
                    .setInvert(true)
                    .addPart(target.body);

            rArm.attachTo(rShoulder, 12.0f * scale, 1.0f)
                    .setInvert(true)
                    .addPart(target.rightArm);

            lArm.attachTo(lShoulder, 12.0f * scale, 1.0f)
                    .setInvert(true)
                    .addPart(target.leftArm);

            Random rand = new Random();
            // A fresh Random is created on each call, so the choice between a 180-degree turn
            // about z and one about x is made per skeleton.
            if(rand.nextBoolean()) {
                head.attachTo(neck, 8.0f * scale, 1.0f)
                        .setUpsidedown(false)
                        .setInvert(true)
                        .setRotation(0.0f, 0.0f, 180.0f)
                        .addPart(target.head);
            } else {
                head.attachTo(neck, 8.0f * scale, 1.0f)
                        .setUpsidedown(false)
                        .setInvert(true)
                        .setRotation(180.0f, 0.0f, 0.0f)
                        .addPart(target.head);
            }
        }

        //set de/enforcers
        rHip.attachTo(pivot, 1.9f * scale, 1.0f).setVisible(false);
        lHip.attachTo(pivot, 1.9f * scale, 1.0f).setVisible(false);

        // The neck is held 5 pixels from each shoulder, which is their x offset of ±5.
        neck.attachTo(rShoulder, 5.0f * scale, 1.0f).setVisible(false);
        neck.attachTo(lShoulder, 5.0f * scale, 1.0f).setVisible(false);

        //fix hips fold
        rHip.attachTo(lHip, 3.8f * scale, 1.0f).setVisible(false); //constraint
        //prevent legs and spine twisting
        neck.attachTo(rHip, (float) Math.sqrt(147.61) * scale, 1.0f).setVisible(false); //enforcer
        // sqrt(147.61) is about 12.15. It combines the 12-pixel height from neck to hip with the
        // 1.9-pixel side offset: 12*12 + 1.9*1.9 = 147.61.
        neck.attachTo(lHip, (float) Math.sqrt(147.61) * scale, 1.0f).setVisible(false); //enforcer

        //prevent shoulders twisting
        rShoulder.attachTo(lShoulder, 10.0f * scale, 1.0f).setVisible(false); //enforcer
        // sqrt(153.61) is about 12.39. It combines 12 pixels of height with the 3.1-pixel side gap
        // between a shoulder at x 5 and a hip at x 1.9: 144 + 9.61 = 153.61.
        rShoulder.attachTo(rHip, (float) Math.sqrt(153.61) * scale, 1.0f).setVisible(false); //enforcer
        lShoulder.attachTo(lHip, (float) Math.sqrt(153.61) * scale, 1.0f).setVisible(false); //enforcer

        //prevent head twisting
        rShoulder.attachTo(rLeg, 20.0f * scale, 0.01f).setVisible(false); //enforcer
        // The shoulder-to-leg links pass 0.01 and the head-to-pivot link passes 0.1 as their third
        // argument, against 1.0 elsewhere.
        lShoulder.attachTo(lLeg, 20.0f * scale, 0.01f).setVisible(false); //enforcer
        // Head to pivot is 20 pixels, from y 32 down to y 12.
        head.attachTo(pivot, 20.0f * scale, 0.1f).setVisible(false); //constraint

        // Every node is added exactly once, whether or not target was set.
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
