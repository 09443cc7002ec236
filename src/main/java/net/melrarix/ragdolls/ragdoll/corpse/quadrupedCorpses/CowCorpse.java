/*
 * Builds a ragdoll skeleton for a QuadrupedModel from eleven RagdollLimb nodes: head, neck, a rear
 * pivot, four hips and four legs. Visible links carry the model's head, body and leg parts. Hidden
 * links hold the hips in a rectangle and tie the head to the pivot. Every node is then added to
 * one RagdollBase, which is returned.
 */
package net.melrarix.ragdolls.ragdoll.corpse.quadrupedCorpses;

import net.melrarix.ragdolls.ragdoll.corpse.CustomCorpse;
import net.melrarix.ragdolls.ragdoll.physics.RagdollBase;
import net.melrarix.ragdolls.ragdoll.physics.RagdollLimb;
import net.minecraft.world.entity.Entity;
import net.minecraft.client.model.QuadrupedModel;
import net.minecraft.client.model.EntityModel;

public class CowCorpse extends CustomCorpse {
  /**
   * Passes QuadrupedModel.class to CustomCorpse; getSkeleton accepts the same model type.
   */
  public CowCorpse() {
    super(QuadrupedModel.class);
  }

  @Override
  public RagdollBase getSkeleton(Entity entity, EntityModel<?> model) {
    // Any other model returns null before a limb is built; otherwise the pattern binds it as m for
    // the part lookups.
    if (!(model instanceof QuadrupedModel m)) return null;

    //Parts
    float scale = 0.0625f;

    // The last three arguments of every limb are multiples of scale; only the head has 1.5f as its
    // first value, the rest 1.0f.
    RagdollLimb nodeHead = new RagdollLimb(1.5f, 0.0f, scale * 6.0f, scale * 14.0f);
    RagdollLimb nodeNeck = new RagdollLimb(1.0f, 0.0f, scale * 6.0f, scale * 6.0f);

    RagdollLimb nodePivot = new RagdollLimb(1.0f, 0.0f, scale * 6.0f, scale * -7.0f);
    // Hips sit 3 units either side of x = 0 at z = -7 or z = 6; each leg shares its hip's x and z
    // but has y = 0.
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
      // Link lengths match the gaps between constructor values: head z 14 to neck z 6 gives 8, and
      // neck z 6 to pivot z -7 gives 13.
      nodeHead.attachTo(nodeNeck, scale * 8.0f, 1f).setOffset(0,-scale * 4.0f, 0).setRotation(90, 0, 0).setInvert(true)
              .addPart(m.getChildPart("head"));
      nodeNeck.attachTo(nodePivot, scale * 13.0f, 1f).setOffset(0, -scale * 8.0f, scale * 7.0f).setRotation(180, 0, 0).setUpsidedown(true).setInvert(false)
              .addPart(m.getChildPart("body"));

      // Hip y 6 above leg y 0 gives length 6; z = -7 limbs carry the hind legs and z = 6 limbs the
      // front ones.
      nodeHip1.attachTo(nodeLeg1, scale * 6.0f, 1f ).addPart(m.getChildPart("right_hind_leg"));
      nodeHip2.attachTo(nodeLeg2, scale * 6.0f, 1f ).addPart(m.getChildPart("left_hind_leg"));
      nodeHip3.attachTo(nodeLeg3, scale * 6.0f, 1f ).addPart(m.getChildPart("right_front_leg"));
      nodeHip4.attachTo(nodeLeg4, scale * 6.0f, 1f ).addPart(m.getChildPart("left_front_leg"));
    }
    // Hidden links tie the pivot to the hind hips and the neck to the front hips, each 3 units
    // away on x.
    nodeHip1.attachTo(nodePivot, scale * 3.0f, 1f).setVisible(false);
    nodeHip2.attachTo(nodePivot, scale * 3.0f, 1f).setVisible(false);
    nodeHip3.attachTo(nodeNeck, scale * 3.0f, 1f).setVisible(false);
    nodeHip4.attachTo(nodeNeck, scale * 3.0f, 1f).setVisible(false);

    // These four hidden links frame the hips as a 6 by 13 rectangle, x from -3 to 3 and z from -7
    // to 6.
    nodeHip1.attachTo(nodeHip2, scale * 6.0f, 1f).setVisible(false);
    nodeHip3.attachTo(nodeHip4, scale * 6.0f, 1f).setVisible(false);
    nodeHip1.attachTo(nodeHip3, scale * 13.0f, 1f).setVisible(false);
    nodeHip2.attachTo(nodeHip4, scale * 13.0f, 1f).setVisible(false);

    // Head z 14 minus pivot z -7 gives 21; only this link uses 0.1f where the others use 1f.
    nodeHead.attachTo(nodePivot, scale * 21.0f, 0.1f).setVisible(false);

    // All eleven limbs go in, including the pivot and the four legs, which appear only as attachTo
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
