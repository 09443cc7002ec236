/*
 * Turns a PigModel into an eleven-limb ragdoll skeleton. Head and body parts hang on a chain that
 * runs from head through neck to a rear pivot. Each leg part hangs on a hip-to-leg link. Hidden
 * links brace the hips into a rectangle and tie the head back to the pivot, and every limb ends up
 * in the returned RagdollBase.
 */
package net.melrarix.ragdolls.ragdoll.corpse.quadrupedCorpses;

import net.melrarix.ragdolls.ragdoll.corpse.CustomCorpse;
import net.melrarix.ragdolls.ragdoll.physics.RagdollBase;
import net.melrarix.ragdolls.ragdoll.physics.RagdollLimb;
import net.minecraft.world.entity.Entity;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.animal.pig.PigModel;

public class PigCorpse extends CustomCorpse {
  /**
   * Gives CustomCorpse PigModel.class, matching the type check in getSkeleton.
   */
  public PigCorpse() {
    super(PigModel.class);
  }

  @Override
  public RagdollBase getSkeleton(Entity entity, EntityModel<?> model) {
    // Models that are not PigModel return null; a match is bound to m for getChildPart.
    if(!(model instanceof PigModel m)) return null;

    //Parts
    float scale = 0.0625f;

    // The head alone has first value 1.5f; the other ten limbs have 1.0f.
    RagdollLimb nodeHead = new RagdollLimb(1.5f, 0.0f, scale * 6.0f, scale * 14.0f);
    RagdollLimb nodeNeck = new RagdollLimb(1.0f, 0.0f, scale * 6.0f, scale * 6.0f);

    RagdollLimb nodePivot = new RagdollLimb(1.0f, 0.0f, scale * 6.0f, scale * -7.0f);
    // Hips are at x = ±3 (±0.1875) and y = 6, and legs directly below them at y = 0.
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

    if(m != null) {
      // The 8-unit head link equals head z 14 minus neck z 6, and the 13-unit neck link equals 6 -
      // (-7).
      nodeHead.attachTo(nodeNeck, scale * 8.0f, 1f).setOffset(0,-scale * 4.0f, 0).setRotation(90, 0, 0).setInvert(true)
              .addPart(m.getChildPart("head"));
      nodeNeck.attachTo(nodePivot, scale * 13.0f, 1f).setOffset(0, -scale * 8.0f, scale * 7.0f).setRotation(180, 0, 0).setUpsidedown(true).setInvert(false)
              .addPart(m.getChildPart("body"));

      // Limbs at z = -7 take the hind leg parts and limbs at z = 6 the front ones; each 6-unit
      // link spans hip y 6 to leg y 0.
      nodeHip1.attachTo(nodeLeg1, scale * 6.0f, 1f ).addPart(m.getChildPart("right_hind_leg"));
      nodeHip2.attachTo(nodeLeg2, scale * 6.0f, 1f ).addPart(m.getChildPart("left_hind_leg"));
      nodeHip3.attachTo(nodeLeg3, scale * 6.0f, 1f ).addPart(m.getChildPart("right_front_leg"));
      nodeHip4.attachTo(nodeLeg4, scale * 6.0f, 1f ).addPart(m.getChildPart("left_front_leg"));
    }
    // Hidden links join the hind hips to the pivot and the front hips to the neck, each 3 units
    // apart on x.
    nodeHip1.attachTo(nodePivot, scale * 3.0f, 1f).setVisible(false);
    nodeHip2.attachTo(nodePivot, scale * 3.0f, 1f).setVisible(false);
    nodeHip3.attachTo(nodeNeck, scale * 3.0f, 1f).setVisible(false);
    nodeHip4.attachTo(nodeNeck, scale * 3.0f, 1f).setVisible(false);

    // These hidden links keep the hips a 6-wide, 13-long rectangle: x -3 to 3 and z -7 to 6.
    nodeHip1.attachTo(nodeHip2, scale * 6.0f, 1f).setVisible(false);
    nodeHip3.attachTo(nodeHip4, scale * 6.0f, 1f).setVisible(false);
    nodeHip1.attachTo(nodeHip3, scale * 13.0f, 1f).setVisible(false);
    nodeHip2.attachTo(nodeHip4, scale * 13.0f, 1f).setVisible(false);

    // The 21-unit link runs from head z 14 to pivot z -7 and is the only one with 0.1f instead of
    // 1f.
    nodeHead.attachTo(nodePivot, scale * 21.0f, 0.1f).setVisible(false);

    // The list holds all eleven limbs, including the pivot and legs, which are used here only as
    // attachTo targets.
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
