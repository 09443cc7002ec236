/*
 * Checks how CustomCorpse.getSkeletonForModel picks a skeleton from a model. A model with its own
 * definition uses it, and other models use the definition of their nearest superclass. A model
 * with no definition, or no model at all, gets the zombie layout with no parts. Skeletons are
 * compared by layout, the ordered list of limb rest positions, so two definitions match when their
 * limbs start in the same places in the same order.
 */
package net.melrarix.ragdolls.ragdoll.corpse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.melrarix.ragdolls.TestHost;
import net.melrarix.ragdolls.ragdoll.corpse.bipedCorpses.IllagerCorpse;
import net.melrarix.ragdolls.ragdoll.corpse.bipedCorpses.PlayerCorpse;
import net.melrarix.ragdolls.ragdoll.corpse.bipedCorpses.zombies.ZombieCorpse;
import net.melrarix.ragdolls.ragdoll.corpse.quadrupedCorpses.CowCorpse;
import net.melrarix.ragdolls.ragdoll.corpse.quadrupedCorpses.PigCorpse;
import net.melrarix.ragdolls.ragdoll.physics.RagdollBase;
import net.melrarix.ragdolls.ragdoll.physics.RagdollJoint;
import net.melrarix.ragdolls.ragdoll.physics.RagdollLimb;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.animal.chicken.ChickenModel;
import net.minecraft.client.model.animal.goat.GoatModel;
import net.minecraft.client.model.animal.pig.PigModel;
import net.minecraft.client.model.monster.illager.IllagerModel;
import net.minecraft.client.model.monster.vex.VexModel;
import net.minecraft.client.model.monster.zombie.DrownedModel;
import net.minecraft.client.model.player.PlayerModel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SkeletonSelectionTest {
    @BeforeAll
    static void startMod() {
        TestHost.newWorld();
    }

    /** Rest positions of the limbs, which tell the corpse definitions apart. */
    private static List<String> layout(RagdollBase skeleton) {
        List<String> layout = new ArrayList<>();
        // Float coordinates are compared as exact strings, so layouts match only when rest
        // positions are identical and in the same order.
        for (RagdollLimb limb : skeleton.nodeList) layout.add(limb.x + " " + limb.y + " " + limb.z);
        return layout;
    }

    /**
     * True when any link of any limb carries a model part.
     */
    private static boolean carriesParts(RagdollBase skeleton) {
        return skeleton.nodeList.stream().flatMap(limb -> limb.links.stream()).anyMatch(link -> !link.parts.isEmpty());
    }

    @Test
    void modelClassOrItsNearestSuperclassPicksTheSkeleton() {
        EntityModel<?> pig = new PigModel();
        EntityModel<?> goat = new GoatModel();
        EntityModel<?> drowned = new DrownedModel();
        EntityModel<?> player = new PlayerModel();
        assertEquals(layout(new PigCorpse().getSkeleton(null, pig)), layout(CustomCorpse.getSkeletonForModel(null, pig)));
        // The goat and drowned models must get the cow and zombie layouts through their
        // superclasses.
        assertEquals(layout(new CowCorpse().getSkeleton(null, goat)), layout(CustomCorpse.getSkeletonForModel(null, goat)));
        assertEquals(layout(new ZombieCorpse().getSkeleton(null, drowned)), layout(CustomCorpse.getSkeletonForModel(null, drowned)));
        // A zombie layout alone would also match the partless fallback, so this check tells the
        // two apart.
        assertTrue(carriesParts(CustomCorpse.getSkeletonForModel(null, drowned)));
        RagdollBase playerSkeleton = CustomCorpse.getSkeletonForModel(null, player);
        assertEquals(14, playerSkeleton.nodeList.size());
        assertEquals(layout(new PlayerCorpse().getSkeleton(null, player)), layout(playerSkeleton));

        EntityModel<?> illager = new IllagerModel();
        RagdollBase illagerSkeleton = CustomCorpse.getSkeletonForModel(null, illager);
        assertEquals(layout(new IllagerCorpse().getSkeleton(null, illager)), layout(illagerSkeleton));
        // Compared as sets of ModelParts fetched by child name, so the illager skeleton must carry
        // exactly these six parts, in any order.
        assertEquals(Set.of("head", "hat", "body", "arms", "right_leg", "left_leg").stream().map(illager::getChildPart).collect(Collectors.toSet()),
                illagerSkeleton.nodeList.stream().flatMap(limb -> limb.links.stream()).flatMap(link -> link.parts.stream()).map(part -> part.part).collect(Collectors.toSet()));
    }

    @Test
    void vexShouldersAreJoinedToBothHipsAtTheDistanceTheyAreBuiltAt() {
        RagdollBase vex = CustomCorpse.getSkeletonForModel(null, new VexModel());
        // Limbs 8 and 9 are taken as the hips, and limbs 3 and 4 as the shoulders.
        List<RagdollLimb> hips = List.of(vex.nodeList.get(8), vex.nodeList.get(9));
        int joined = 0;
        for (RagdollLimb shoulder : List.of(vex.nodeList.get(3), vex.nodeList.get(4))) {
            for (RagdollJoint joint : shoulder.links) {
                // Only joints that run from a shoulder to a hip count.
                if (!hips.contains(joint.node2)) continue;
                // restingDist must equal the x and y distance between the two limbs as built,
                // within 1e-5.
                float dx = joint.node1.x - joint.node2.x, dy = joint.node1.y - joint.node2.y;
                assertEquals(Math.sqrt(dx * dx + dy * dy), joint.restingDist, 1.0e-5);
                joined++;
            }
        }
        // Two such joints in all, across both shoulders.
        assertEquals(2, joined);
    }

    @Test
    void modelWithoutADefinitionOrNoModelGetsTheBareZombieSkeleton() {
        // The zombie definition built with no model gives the reference layout for the fallback.
        List<String> zombie = layout(new ZombieCorpse().getSkeleton(null, null));
        for (EntityModel<?> model : new EntityModel<?>[] {new ChickenModel(), null}) {
            RagdollBase fallback = CustomCorpse.getSkeletonForModel(null, model);
            assertEquals(zombie, layout(fallback));
            assertFalse(carriesParts(fallback));
        }
    }
}
