// Stand-in for the game's HumanoidModel: head, hat, body, arms and legs, and any extra parts a
// subclass names.
package net.minecraft.client.model;

import java.util.stream.Stream;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

public class HumanoidModel<S extends EntityRenderState> extends EntityModel<S> {
    public final ModelPart head;
    public final ModelPart hat;
    public final ModelPart body;
    public final ModelPart rightArm;
    public final ModelPart leftArm;
    public final ModelPart rightLeg;
    public final ModelPart leftLeg;

    /**
     * Builds its own empty zero-offset parts; the game's constructor takes a baked root with cubes
     * and poses.
     */
    public HumanoidModel(String... extraParts) {
        super(ModelPart.withChildren(Stream.concat(
                Stream.of("head", "hat", "body", "right_arm", "left_arm", "right_leg", "left_leg"),
                Stream.of(extraParts)).toArray(String[]::new)));
        head = root.getChild("head");
        hat = root.getChild("hat");
        body = root.getChild("body");
        rightArm = root.getChild("right_arm");
        leftArm = root.getChild("left_arm");
        rightLeg = root.getChild("right_leg");
        leftLeg = root.getChild("left_leg");
    }
}
