/*
 * Builds the physics skeleton for a zombie's ragdoll corpse. The skeleton has eleven RagdollLimb
 * nodes placed in a standing pose. Visible links each carry one part of the ZombieModel, and
 * hidden links brace the torso. The constructor registers ZombieModel.class with CustomCorpse, and
 * getSkeleton assembles a fresh RagdollBase on every call.
 */
package net.melrarix.ragdolls.ragdoll.corpse.bipedCorpses.zombies;

import java.util.Random;

import net.melrarix.ragdolls.ragdoll.corpse.CustomCorpse;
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
        // Any other model type leaves this null. The limbs and hidden braces are still built
        // below, so the returned skeleton then holds no model parts.
        ZombieModel<?> zombieModel = (model instanceof ZombieModel) ? (ZombieModel<?>) model : null;
        // One sixteenth, so the coordinates below are written in model pixels: 24*scale is 1.5 and
        // 32*scale is 2.0.
        float scale = 0.0625f;
        RagdollBase skeleton = new RagdollBase();
        // Limbs start upright, with the head at 32 pixels, the shoulders at 24, the pivot and hips
        // at 12 and the feet at 0.1 units. The pivot gets the largest first argument (3.0), the
        // head 1.5 and the rest 1.
        RagdollLimb head = new RagdollLimb(1.5f, 0.0f, 32f*scale, 0.0f);
        RagdollLimb neck = new RagdollLimb(1f, 0.0f, 24*scale, -0.1f);
        RagdollLimb rShoulder = new RagdollLimb(1f, -5f*scale, 24*scale, 0.0f);
        RagdollLimb lShoulder = new RagdollLimb(1f, 5f*scale, 24*scale, 0.0f);
        RagdollLimb rArm = new RagdollLimb(1f, -5f*scale-0.1f, 24*scale, 12*scale);
        RagdollLimb lArm = new RagdollLimb(1f, 5f*scale+0.1f, 24*scale, 12*scale);
        RagdollLimb pivot = new RagdollLimb(3.0f, 0.0f, 12*scale, 0.0f);
        RagdollLimb rHip = new RagdollLimb(1.0f, -1.9f*scale, 12*scale, 0.0f);
        RagdollLimb lHip = new RagdollLimb(1.0f, 1.9f*scale, 12*scale, 0.0f);
        RagdollLimb rLeg = new RagdollLimb(1.0f, -2f*scale, 0.1f, 0.0f);
        RagdollLimb lLeg = new RagdollLimb(1.0f, 2f*scale, 0.1f, 0.0f);

        // Each visible link joins two limbs and carries one model part through addPart. Where both
        // limbs lie on one vertical line, the distance matches their starting gap: pivot at 12 and
        // neck at 24 pixels give 12.
        if (zombieModel != null) {
            rHip.attachTo(rLeg, 12*scale, 1).addPart(zombieModel.rightLeg);
            lHip.attachTo(lLeg, 12*scale, 1).addPart(zombieModel.leftLeg);
            pivot.attachTo(neck, 12*scale, 1).alignToSideNode(rHip).setInvert(true).addPart(zombieModel.body);
            rArm.attachTo(rShoulder, 12*scale, 1).setInvert(true).addPart(zombieModel.rightArm);
            lArm.attachTo(lShoulder, 12*scale, 1).setInvert(true).addPart(zombieModel.leftArm);
            // A new Random on each call picks one of two head rotations with equal odds: 180 on
            // the third axis or 180 on the first.
            Random rand = new Random();
            if (rand.nextBoolean()) {
                head.attachTo(neck, 8*scale, 1).setUpsidedown(false).setInvert(true).setRotation(0,0,180).addPart(zombieModel.head);
            }
            else {
                head.attachTo(neck, 8*scale, 1).setUpsidedown(false).setInvert(true).setRotation(180,0,0).addPart(zombieModel.head);
            }
        }

        // The hidden braces use distances equal to the starting gaps. Neck (0,24) to rHip
        // (-1.9,12) is the square root of 1.9 squared plus 12 squared, which is sqrt(147.61).
        // rShoulder (-5,24) to rHip gives 3.1 and 12, which is sqrt(153.61).
        rHip.attachTo(pivot, 1.9f*scale, 1).setVisible(false);
        lHip.attachTo(pivot, 1.9f*scale, 1).setVisible(false);
        neck.attachTo(rShoulder, 5f*scale, 1).setVisible(false);
        neck.attachTo(lShoulder, 5f*scale, 1).setVisible(false);
        rHip.attachTo(lHip, 3.8f*scale, 1).setVisible(false);
        neck.attachTo(rHip, (float)Math.sqrt(147.61)*scale, 1).setVisible(false);
        neck.attachTo(lHip, (float)Math.sqrt(147.61)*scale, 1).setVisible(false);
        rShoulder.attachTo(lShoulder, 10f*scale, 1).setVisible(false);
        rShoulder.attachTo(rHip, (float)Math.sqrt(153.61)*scale, 1).setVisible(false);
        lShoulder.attachTo(lHip, (float)Math.sqrt(153.61)*scale, 1).setVisible(false);
        rShoulder.attachTo(rLeg, 20*scale, 0.01f).setVisible(false);
        lShoulder.attachTo(lLeg, 20*scale, 0.01f).setVisible(false);

        // Head at 32 and pivot at 12 pixels give the 20-pixel distance used here.
        head.attachTo(pivot, 20*scale, 0.1f).setVisible(false);


        // When the model check fails, rArm and lArm are still listed but have no links at all,
        // because their only links are built inside the block above.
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
