// Stand-in for the game's ModelPart: a piece of a model, with its offset and named child parts.
package net.minecraft.client.model.geom;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

public class ModelPart {
    public float x;
    public float y;
    public float z;
    private final Map<String, ModelPart> children;

    public ModelPart(Map<String, ModelPart> children) {
        this.children = children;
    }

    /** A root whose children are empty parts of the given names. */
    public static ModelPart withChildren(String... names) {
        Map<String, ModelPart> children = new LinkedHashMap<>();
        for (String name : names) children.put(name, new ModelPart(Map.of()));
        return new ModelPart(children);
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    public void loadPose(PartPose pose) {
        x = pose.x();
        y = pose.y();
        z = pose.z();
    }
}
