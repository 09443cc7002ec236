/*
 * Builds an eleven-node ragdoll skeleton for a HoglinModel. It has the same head, neck, pivot, hip
 * and leg layout and the same link pattern as the other quadruped corpses, but uses a larger scale
 * and its own head and body orientation. Visible links carry the model parts. Hidden links brace
 * the hips and join the head to the pivot before every node is collected into a RagdollBase.
 */
package net.melrarix.ragdolls.ragdoll.corpse.quadrupedCorpses;

import net.melrarix.ragdolls.ragdoll.corpse.CustomCorpse;
import net.melrarix.ragdolls.ragdoll.physics.RagdollBase;
import net.melrarix.ragdolls.ragdoll.physics.RagdollLimb;
import net.minecraft.world.entity.Entity;
import net.minecraft.client.model.monster.hoglin.HoglinModel;
import net.minecraft.client.model.EntityModel;

public class HoglinCorpse extends CustomCorpse {
  /**
   * Passes HoglinModel.class to CustomCorpse, the type getSkeleton accepts.
   */
  public HoglinCorpse() {
    super(HoglinModel.class);
  }

  @Override
  public RagdollBase getSkeleton(Entity entity, EntityModel<?> model) {
    // A model of any other type yields null and no limb is created.
    if (!(model instanceof HoglinModel m)) return null;

    //Parts
    float scale = 0.075f;

    // The limb positions use the same unit values as the cow, pig and sheep; only scale differs.
    RagdollLimb nodeHead = new RagdollLimb(1.5f, 0.0f, scale * 6.0f, scale * 14.0f);
    RagdollLimb nodeNeck = new RagdollLimb(1.0f, 0.0f, scale * 6.0f, scale * 6.0f);

    RagdollLimb nodePivot = new RagdollLimb(1.0f, 0.0f, scale * 6.0f, scale * -7.0f);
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
      // Head offset is -scale * 8.0f (-0.6), twice the -4 units the 0.0625 corpses use, and the
      // first rotation value is 135.
      nodeHead.attachTo(nodeNeck, scale * 8.0f, 1f).setOffset(0,-scale * 8.0f, 0).setRotation(135, 0, 0).setInvert(true)
              .addPart(m.getChildPart("head"));
      // Unlike those corpses, the body rotation is 90, 180, 0 and setUpsidedown is false.
      nodeNeck.attachTo(nodePivot, scale * 13.0f, 1f).setOffset(0, -scale * 8.0f, scale * 7.0f).setRotation(90,180,0).setUpsidedown(false).setInvert(false)
              .addPart(m.getChildPart("body"));

      // Each leg limb sits 6 units below its hip, so length 6 matches; negative z limbs take the
      // hind legs.
      nodeHip1.attachTo(nodeLeg1, scale * 6.0f, 1f ).addPart(m.getChildPart("right_hind_leg"));
      nodeHip2.attachTo(nodeLeg2, scale * 6.0f, 1f ).addPart(m.getChildPart("left_hind_leg"));
      nodeHip3.attachTo(nodeLeg3, scale * 6.0f, 1f ).addPart(m.getChildPart("right_front_leg"));
      nodeHip4.attachTo(nodeLeg4, scale * 6.0f, 1f ).addPart(m.getChildPart("left_front_leg"));
    }
    // Hidden 3-unit links join the hind hips to the pivot and the front hips to the neck.
    nodeHip1.attachTo(nodePivot, scale * 3.0f, 1f).setVisible(false);
    nodeHip2.attachTo(nodePivot, scale * 3.0f, 1f).setVisible(false);
    nodeHip3.attachTo(nodeNeck, scale * 3.0f, 1f).setVisible(false);
    nodeHip4.attachTo(nodeNeck, scale * 3.0f, 1f).setVisible(false);

    // Hidden links of 6 across and 13 along keep the four hips in the rectangle set by their
    // positions.
    nodeHip1.attachTo(nodeHip2, scale * 6.0f, 1f).setVisible(false);
    nodeHip3.attachTo(nodeHip4, scale * 6.0f, 1f).setVisible(false);
    nodeHip1.attachTo(nodeHip3, scale * 13.0f, 1f).setVisible(false);
    nodeHip2.attachTo(nodeHip4, scale * 13.0f, 1f).setVisible(false);

    // Spanning z 14 to z -7, this 21-unit link is the only one using 0.1f rather than 1f.
    nodeHead.attachTo(nodePivot, scale * 21.0f, 0.1f).setVisible(false);

    // All eleven nodes are added, including the pivot and the legs, which receive no addPart call
    // of their own.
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
