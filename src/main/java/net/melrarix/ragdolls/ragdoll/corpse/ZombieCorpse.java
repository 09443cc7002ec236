/*
 * Builds a two-legged ragdoll from a ZombieModel, with the same node positions, link lengths
 * and random head turn as SkeletonCorpse. Eleven RagdollLimb nodes are placed in model pixels,
 * linked by attachTo, and all are added to a new RagdollBase's nodeList before it is returned.
 * Links carrying the model's leg, body, arm and head parts are made only when the model is a
 * ZombieModel. The invisible links after them always run and hold the shoulders, spine and hips in
 * shape.
 */
package net.melrarix.ragdolls.ragdoll.corpse;

import java.util.Random;

import net.melrarix.ragdolls.ragdoll.physics.RagdollBase;
import net.melrarix.ragdolls.ragdoll.physics.RagdollLimb;
import net.minecraft.world.entity.Entity;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.monster.zombie.ZombieModel;

public class ZombieCorpse extends CustomCorpse {
    public ZombieCorpse() {
        super(ZombieModel.class);
    }
    @Override
    public RagdollBase getSkeleton(Entity entity, EntityModel<?> model) {

        // A model that is not a ZombieModel gives a null target, so no parts are attached and both
        // arm nodes are left unlinked.
        ZombieModel<?> target = model instanceof ZombieModel ? ((ZombieModel)model) : null;
        // scale turns pixels into blocks. zShift stays in blocks, so 0.1 equals 1.6 pixels of
        // offset for the neck, arms and legs.
        float scale = 1.0f / 16.0f, zShift = 0.1f;
        RagdollBase skeleton = new RagdollBase();

        RagdollLimb head = new RagdollLimb(1.5f, 0.0f, 32.0f * scale, 0.0f);
        RagdollLimb neck = new RagdollLimb(1.0f, 0.0f, 24.0f * scale, -zShift);

        RagdollLimb rShoulder = new RagdollLimb(1.0f, -5.0f * scale, 24.0f * scale, 0.0f);
        RagdollLimb lShoulder = new RagdollLimb(1.0f, 5.0f * scale, 24.0f * scale, 0.0f);

        RagdollLimb rArm = new RagdollLimb(1.0f, -5.0f * scale - zShift, 24.0f * scale, 12.0f * scale);
        RagdollLimb lArm = new RagdollLimb(1.0f, 5.0f * scale + zShift, 24.0f * scale, 12.0f * scale);

        RagdollLimb pivot = new RagdollLimb(3.0f, 0.0f, 12.0f * scale, 0.0f);

        // Each hip lies 1.9 pixels from the pivot's x of 0, which the 1.9 and 3.8 links below
        // repeat.
        RagdollLimb rHip = new RagdollLimb(1.0f, -1.9f * scale, 12.0f * scale, 0.0f);
        RagdollLimb lHip = new RagdollLimb(1.0f, 1.9f * scale, 12.0f * scale, 0.0f);

        RagdollLimb rLeg = new RagdollLimb(1.0f, -2.0f * scale, zShift, 0.0f);
        RagdollLimb lLeg = new RagdollLimb(1.0f, 2.0f * scale, zShift, 0.0f);

        if(target != null) {
            //set visual
            rHip.attachTo(rLeg, 12.0f * scale, 1.0f).addPart(target.rightLeg);
            // Each hip-to-leg link is 12 pixels long and carries one leg part.
            lHip.attachTo(lLeg, 12.0f * scale, 1.0f).addPart(target.leftLeg);

            // The 12-pixel spine link covers y 12 to y 24 and carries the body part, with rHip
            // given as the side node.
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
            // The head gets either a 180-degree turn about z or one about x, decided afresh on
            // every call.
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
        // Both hips are held to the pivot at their 1.9-pixel rest offset, with or without a
        // target.
        lHip.attachTo(pivot, 1.9f * scale, 1.0f).setVisible(false);

        // The 5-pixel neck links match the shoulders' x of ±5.
        neck.attachTo(rShoulder, 5.0f * scale, 1.0f).setVisible(false);
        neck.attachTo(lShoulder, 5.0f * scale, 1.0f).setVisible(false);

        //fix hips fold
        rHip.attachTo(lHip, 3.8f * scale, 1.0f).setVisible(false); //constraint
        //prevent legs and spine twisting
        neck.attachTo(rHip, (float) Math.sqrt(147.61) * scale, 1.0f).setVisible(false); //enforcer
        // The length sqrt(147.61), about 12.15, is the rest distance from neck to hip: a height of
        // 12 and a side offset of 1.9.
        neck.attachTo(lHip, (float) Math.sqrt(147.61) * scale, 1.0f).setVisible(false); //enforcer

        //prevent shoulders twisting
        rShoulder.attachTo(lShoulder, 10.0f * scale, 1.0f).setVisible(false); //enforcer
        // The length sqrt(153.61), about 12.39, spans a height of 12 and the side gap 5 - 1.9 =
        // 3.1, since 144 + 9.61 = 153.61.
        rShoulder.attachTo(rHip, (float) Math.sqrt(153.61) * scale, 1.0f).setVisible(false); //enforcer
        lShoulder.attachTo(lHip, (float) Math.sqrt(153.61) * scale, 1.0f).setVisible(false); //enforcer

        //prevent head twisting
        rShoulder.attachTo(rLeg, 20.0f * scale, 0.01f).setVisible(false); //enforcer
        // These shoulder-to-leg links pass 0.01 as their third argument instead of the 1.0 used by
        // the body links.
        lShoulder.attachTo(lLeg, 20.0f * scale, 0.01f).setVisible(false); //enforcer
        // The 20-pixel length matches the head at y 32 and the pivot at y 12.
        head.attachTo(pivot, 20.0f * scale, 0.1f).setVisible(false); //constraint

        // All eleven nodes go into nodeList in this order on every call.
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
