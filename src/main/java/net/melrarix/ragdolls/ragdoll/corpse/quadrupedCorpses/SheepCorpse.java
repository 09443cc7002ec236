/*
 * Produces a ragdoll skeleton for a SheepModel from a head, neck, pivot, four hips and four legs,
 * laid out and linked as in the cow and pig corpses. Named model parts are attached along visible
 * links. Hidden links fix the hip rectangle and the head-to-pivot distance. All limbs are gathered
 * into a RagdollBase for the caller.
 */
package net.melrarix.ragdolls.ragdoll.corpse.quadrupedCorpses;

import net.melrarix.ragdolls.ragdoll.corpse.CustomCorpse;
import net.melrarix.ragdolls.ragdoll.physics.RagdollBase;
import net.melrarix.ragdolls.ragdoll.physics.RagdollLimb;
import net.minecraft.world.entity.Entity;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.animal.sheep.SheepModel;

public class SheepCorpse extends CustomCorpse {
  /**
   * Hands SheepModel.class to CustomCorpse; getSkeleton accepts only that type.
   */
  public SheepCorpse() {
    super(SheepModel.class);
  }

  @Override
  public RagdollBase getSkeleton(Entity entity, EntityModel<?> model) {
    // Returns null for any other model type, before any limb exists.
    if (!(model instanceof SheepModel m)) return null;

    //Parts
    float scale = 0.0625f;

    // The head's first value is 1.5f against 1.0f for every other limb.
    RagdollLimb nodeHead = new RagdollLimb(1.5f, 0.0f, scale * 6.0f, scale * 14.0f);
    RagdollLimb nodeNeck = new RagdollLimb(1.0f, 0.0f, scale * 6.0f, scale * 6.0f);

    RagdollLimb nodePivot = new RagdollLimb(1.0f, 0.0f, scale * 6.0f, scale * -7.0f);
    // Hips at y = 6 and legs at y = 0 share x = ±3 and z = -7 or 6, one leg under each hip.
    RagdollLimb nodeHip1 = new RagdollLimb(1.0f, scale * -3.0f, scale * 6.0f, scale * -7.0f);
    RagdollLimb nodeHip2 = new RagdollLimb(1.0f, scale * 3.0f, scale * 6.0f, scale * -7.0f);
    RagdollLimb nodeHip3 = new RagdollLimb(1.0f, scale * -3.0f, scale * 6.0f, scale * 6.0f);
    RagdollLimb nodeHip4 = new RagdollLimb(1.0f, scale * 3.0f, scale * 6.0f, scale * 6.0f);
    RagdollLimb nodeLeg1 = new RagdollLimb(1.0f, scale * -3.0f, 0.0f, scale * -7.0f);
    RagdollLimb nodeLeg2 = new RagdollLimb(1.0f, scale * 3.0f, 0.0f, scale * -7.0f);
    RagdollLimb nodeLeg3 = new RagdollLimb(1.0f, scale * -3.0f, 0.0f, scale * 6.0f);
    RagdollLimb nodeLeg4 = new RagdollLimb(1.0f, scale * 3.0f, 0.0f, scale * 6.0f);

    //Construct
    RagdollBase skeleton = new RagdollBase();

    if (m != null) {
      // Lengths follow the positions: head to neck is 14 - 6 = 8 and neck to pivot is 6 - (-7) =
      // 13.
      nodeHead.attachTo(nodeNeck, scale * 8.0f, 1f).setOffset(0, -scale * 4.0f, 0).setRotation(90, 0, 0).setInvert(true)
              .addPart(m.getChildPart("head"));
      nodeNeck.attachTo(nodePivot, scale * 13.0f, 1f).setOffset(0, -scale * 8.0f, scale * 7.0f).setRotation(180, 0, 0).setUpsidedown(true).setInvert(false)
              .addPart(m.getChildPart("body"));

      // Each 6-unit link spans hip y 6 to leg y 0; z = -7 limbs carry the hind leg parts.
      nodeHip1.attachTo(nodeLeg1, scale * 6.0f, 1f).addPart(m.getChildPart("right_hind_leg"));
      nodeHip2.attachTo(nodeLeg2, scale * 6.0f, 1f).addPart(m.getChildPart("left_hind_leg"));
      nodeHip3.attachTo(nodeLeg3, scale * 6.0f, 1f).addPart(m.getChildPart("right_front_leg"));
      nodeHip4.attachTo(nodeLeg4, scale * 6.0f, 1f).addPart(m.getChildPart("left_front_leg"));
    }
    // Hidden 3-unit links run from each hind hip to the pivot and from each front hip to the neck,
    // all at x = ±3.
    nodeHip1.attachTo(nodePivot, scale * 3.0f, 1f).setVisible(false);
    nodeHip2.attachTo(nodePivot, scale * 3.0f, 1f).setVisible(false);
    nodeHip3.attachTo(nodeNeck, scale * 3.0f, 1f).setVisible(false);
    nodeHip4.attachTo(nodeNeck, scale * 3.0f, 1f).setVisible(false);

    // Side links of 6 and lengthwise links of 13 hold the four hips in their starting rectangle.
    nodeHip1.attachTo(nodeHip2, scale * 6.0f, 1f).setVisible(false);
    nodeHip3.attachTo(nodeHip4, scale * 6.0f, 1f).setVisible(false);
    nodeHip1.attachTo(nodeHip3, scale * 13.0f, 1f).setVisible(false);
    nodeHip2.attachTo(nodeHip4, scale * 13.0f, 1f).setVisible(false);

    // Head z 14 to pivot z -7 gives 21; this link takes 0.1f where the others take 1f.
    nodeHead.attachTo(nodePivot, scale * 21.0f, 0.1f).setVisible(false);

    // All eleven limbs are listed, including the pivot and legs, which only serve as attachTo
    // targets.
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
