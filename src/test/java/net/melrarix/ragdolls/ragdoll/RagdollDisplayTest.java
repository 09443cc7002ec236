/*
 * Drives ragdoll drawing through NeoForge's SubmitCustomGeometryEvent and records each model part
 * submitted, with a copy of its pose matrix, its render type and its packed light. One test checks
 * that a zombie corpse submits one entry per visible part, placed camera-relative at its link's
 * pivot and lit by the light there. Another checks that hidden links, partless links and a corpse
 * beyond the display range submit nothing. A third checks that the torso's right side faces the
 * right hip in several orientations. Each test starts from newWorld.
 */
package net.melrarix.ragdolls.ragdoll;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.mojang.blaze3d.vertex.PoseStack;

import net.melrarix.ragdolls.TestHost;
import net.melrarix.ragdolls.ragdoll.physics.RagdollJoint;
import net.melrarix.ragdolls.ragdoll.physics.RagdollLimb;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.monster.zombie.ZombieModel;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.LevelRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.SubmitCustomGeometryEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RagdollDisplayTest {
    private static final Vec3 CAMERA = new Vec3(2.5, 4, -1.5);

    private record Submitted(ModelPart part, Matrix4f pose, RenderType renderType, int light) {
    }

    @BeforeEach
    void setUp() {
        TestHost.newWorld();
    }

    /**
     * The pose matrix is copied because the stub PoseStack's translate and mulPose change its
     * matrix in place, so a kept reference would show later moves.
     */
    private static List<Submitted> draw() {
        List<Submitted> submitted = new ArrayList<>();
        LevelRenderState state = new LevelRenderState();
        state.cameraRenderState.pos = CAMERA;
        NeoForge.EVENT_BUS.post(new SubmitCustomGeometryEvent(state, new PoseStack(),
                (part, pose, renderType, light, overlay, sprite) ->
                        submitted.add(new Submitted(part, new Matrix4f(pose.last().pose()), renderType, light))));
        return submitted;
    }

    /**
     * A set drops repeats, so the tests check the list size separately to rule out a part
     * submitted twice.
     */
    private static Set<ModelPart> parts(List<Submitted> submitted) {
        Set<ModelPart> parts = new HashSet<>();
        submitted.forEach(s -> parts.add(s.part()));
        return parts;
    }

    /**
     * Parts are matched by identity and the first matching link is returned; a failed lookup fails
     * the test.
     */
    private static RagdollJoint linkOf(Ragdoll corpse, ModelPart part) {
        for (RagdollLimb limb : corpse.skeleton.nodeList) {
            for (RagdollJoint link : limb.links) {
                if (link.parts.stream().anyMatch(p -> p.part == part)) return link;
            }
        }
        throw new AssertionError("no link carries the part");
    }

    private static Vector3f vec(RagdollLimb limb) {
        return new Vector3f(limb.x, limb.y, limb.z);
    }

    @Test
    void eachVisibleLinkSubmitsItsPartsCameraRelativeAndLitAtTheLink() {
        Ragdoll corpse = TestHost.corpseOf(EntityType.ZOMBIE);
        // Every block with x from -3 to 4, y from 1 to 5 and z from 0 to 7 gets block light 11 and
        // sky light 6, so any link in that box reads the same light.
        for (int x = -3; x <= 4; x++) {
            for (int y = 1; y <= 5; y++) {
                for (int z = 0; z <= 7; z++) {
                    TestHost.level.setBrightness(LightLayer.BLOCK, new BlockPos(x, y, z), 11);
                    TestHost.level.setBrightness(LightLayer.SKY, new BlockPos(x, y, z), 6);
                }
            }
        }

        List<Submitted> submitted = draw();

        ZombieModel<?> model = (ZombieModel<?>) corpse.model;
        assertEquals(6, submitted.size());
        assertEquals(Set.of(model.head, model.body, model.rightArm, model.leftArm, model.rightLeg, model.leftLeg), parts(submitted));
        for (Submitted s : submitted) {
            assertEquals(corpse.texture, s.renderType().texture());
            // Block light sits at bit 4 and sky light at bit 20: 11 << 4 = 176 plus 6 << 20 =
            // 6291456 gives 6291632.
            assertEquals(11 << 4 | 6 << 20, s.light());
            RagdollJoint link = linkOf(corpse, s.part());
            // The part should sit at node2 of an inverted link and at node1 otherwise, minus the
            // camera because poses are camera-relative.
            Vector3f pivot = vec(link.invert ? link.node2 : link.node1).sub((float) CAMERA.x, (float) CAMERA.y, (float) CAMERA.z);
            Vector3f translation = s.pose().getTranslation(new Vector3f());
            assertTrue(translation.distance(pivot) < 1.0e-4f, "placed at " + translation + ", pivot " + pivot);
        }
    }

    @Test
    void hiddenLinksPartlessLinksAndFarCorpsesSubmitNothing() {
        Ragdoll corpse = TestHost.corpseOf(EntityType.ZOMBIE);
        ZombieModel<?> model = (ZombieModel<?>) corpse.model;
        linkOf(corpse, model.head).setVisible(false);
        // The first limb's partless links are made visible, so the count of 5 shows that visible
        // links without parts still submit nothing.
        RagdollLimb head = corpse.skeleton.nodeList.get(0);
        head.links.stream().filter(link -> link.parts.isEmpty()).forEach(link -> link.setVisible(true));

        assertEquals(Set.of(model.body, model.rightArm, model.leftArm, model.rightLeg, model.leftLeg), parts(draw()));
        assertEquals(5, draw().size());

        // Moves the player ragdollDisplayRange + 5 blocks past z 3.5; the empty list shows that
        // the corpse is then not drawn.
        TestHost.player.setPos(0.5, 1, 3.5 + TestHost.config().ragdollDisplayRange + 5);
        assertEquals(List.of(), draw());
    }

    @Test
    void torsoTurnsItsRightSideTowardTheRightHipHoweverTheCorpseLies() {
        Ragdoll corpse = TestHost.corpseOf(EntityType.ZOMBIE);
        ZombieModel<?> model = (ZombieModel<?>) corpse.model;
        RagdollJoint torso = linkOf(corpse, model.body);
        RagdollLimb rightHip = linkOf(corpse, model.rightLeg).node1;
        List<Vector3f> standing = corpse.skeleton.nodeList.stream().map(RagdollDisplayTest::vec).toList();
        Vector3f centre = vec(torso.node1);

        List<Quaternionf> orientations = List.of(
                new Quaternionf(),
                new Quaternionf().rotationY((float) Math.toRadians(90)),
                new Quaternionf().rotationX((float) Math.toRadians(-90)),
                new Quaternionf().rotationY((float) Math.toRadians(-135)).rotateZ((float) Math.toRadians(90)),
                new Quaternionf().rotationY((float) Math.toRadians(30)).rotateX((float) Math.toRadians(100)));
        for (Quaternionf orientation : orientations) {
            for (int i = 0; i < standing.size(); i++) {
                // Each standing position is offset from the torso's node1, turned by the
                // orientation and moved so that node1 lands at (0.5, 2.5, 3.5); pinTo holds the
                // limb there.
                Vector3f p = new Vector3f(standing.get(i)).sub(centre).rotate(orientation).add(0.5f, 2.5f, 3.5f);
                corpse.skeleton.nodeList.get(i).pinTo(p.x, p.y, p.z);
            }
            TestHost.tick(2);

            Submitted body = draw().stream().filter(s -> s.part() == model.body).findFirst().orElseThrow();
            // The model's -X direction, mapped through the pose without its translation, is taken
            // as the torso's right side.
            Vector3f right = body.pose().transformDirection(new Vector3f(-1, 0, 0)).normalize();
            Vector3f from = vec(torso.node2);
            Vector3f along = vec(torso.node1).sub(from).normalize();
            Vector3f side = vec(rightHip).sub(from);
            // Removing the component along the torso axis leaves the sideways direction toward the
            // right hip; a dot product over 0.999 allows about 2.6 degrees of error.
            side.sub(new Vector3f(along).mul(side.dot(along))).normalize();
            assertTrue(right.dot(side) > 0.999f, orientation + ": right side " + right + ", toward hip " + side);
        }
    }
}
