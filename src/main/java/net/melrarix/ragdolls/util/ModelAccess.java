/*
 * Reads ModelPart values out of an EntityModel instance by reflection, trying a list of candidate
 * field names in order and returning the first that reads successfully. Each public accessor only
 * supplies its own candidate list to tryGet. tryGet checks a cache keyed by runtime class before
 * searching the class hierarchy with getFieldRecursive. The field of a successful read is
 * remembered per class and matched name and read from each instance, while lookups that fail are
 * retried on every call and yield null.
 */
package net.melrarix.ragdolls.util;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;

public final class ModelAccess {

    private ModelAccess() {}

    // cache class -> field name -> field
    private static final Map<Class<?>, Map<String, Field>> CACHE = new HashMap<>();

    private static final boolean DEBUG_DUMP = false;

    private static void dumpFields(Object model) {}

    /**
     * A null model gives null. The cache is keyed by runtime class, so a field found while
     * reading one instance is read again from every later instance of that class. Example: head(m)
     * on a class declaring only field_3535 misses the cache, skips "head", reads field_3535 and
     * stores it under that name; the next call finds "field_3535" in the first loop.
     */
    private static ModelPart tryGet(Object model, String... names) {
        if (model == null)
            return null;
        Map<String, Field> cache = CACHE.computeIfAbsent(model.getClass(), k -> new HashMap<>());
        for (String n : names) {
            if (cache.containsKey(n)) {
                try {
                    return (ModelPart) cache.get(n).get(model);
                } catch (IllegalAccessException e) {
                    return null;
                }
            }
        }
        dumpFields(model);
        for (String n : names) {
            try {
                // Try the class itself and walk up the superclass chain to find a matching field
                Field f = getFieldRecursive(model.getClass(), n);
                if (f == null)
                    continue; // not found in class hierarchy
                f.setAccessible(true);
                // A field that exists but holds another type throws ClassCastException here; the
                // catch absorbs it and the next candidate is tried. A field holding null is still
                // cached, so later calls read it again from the first loop without searching.
                ModelPart part = (ModelPart) f.get(model);
                cache.put(n, f);
                return part;
            } catch (Throwable ignored) {
                // keep trying other candidates; we'll fall back to null below
            }
        }
        return null;
    }

    /**
     * Walks from cls up to, but excluding, Object and returns the first declaration found, so a
     * subclass field hides a same-named superclass field; returns null when no class in the chain
     * declares the name.
     */
    private static Field getFieldRecursive(Class<?> cls, String name) {
        while (cls != null && cls != Object.class) {
            try {
                return cls.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
                cls = cls.getSuperclass();
            }
        }
        return null;
    }

    // ---------------- generic limbs ------------
    public static ModelPart head(EntityModel<?> m) {
        return tryGet(m, "head", "field_3535", "field_3471", "field_17084", "field_27414");
    }

    public static ModelPart body(EntityModel<?> m) {
        return tryGet(m, "body", "field_3538", "field_3470", "field_17083", "field_27413");
    }

    public static ModelPart rightFrontLeg(EntityModel<?> m) {
        return tryGet(m, "rightFrontLeg", "field_3536", "field_3468", "field_17081", "field_27411");
    }

    public static ModelPart leftFrontLeg(EntityModel<?> m) {
        return tryGet(m, "leftFrontLeg", "field_3534", "field_3467", "field_17080", "field_27410");
    }

    public static ModelPart rightHindLeg(EntityModel<?> m) {
        return tryGet(m, "rightHindLeg", "field_3533", "field_3469", "field_17082", "field_27412");
    }

    public static ModelPart leftHindLeg(EntityModel<?> m) {
        return tryGet(m, "leftHindLeg", "field_3539", "field_3472", "field_17085", "field_27415");
    }

    // ---------------- horse specific ------------
    public static ModelPart horseHead(EntityModel<?> m) {
        // Horse lookups use shorter lists, but "head" still comes first, so a model with a "head"
        // field resolves the same as head(m).
        return tryGet(m, "head", "head_parts", "field_17087", "field_27417");
    }

    public static ModelPart horseNeck(EntityModel<?> m) {
        return tryGet(m, "neck", "horseNeck", "field_17086", "field_27416");
    }

    public static ModelPart horseBody(EntityModel<?> m) {
        // Shares cache entries with body(m) for the names both lists contain, such as "body" and
        // "field_17083".
        return tryGet(m, "body", "field_17083", "field_27413");
    }

    public static ModelPart horseTail(EntityModel<?> m) {
        return tryGet(m, "tail", "field_17088", "field_27418");
    }

    public static ModelPart horseRightFrontLeg(EntityModel<?> m) {
        return tryGet(m, "rightFrontLeg", "field_17081", "field_27411");
    }

    public static ModelPart horseLeftFrontLeg(EntityModel<?> m) {
        return tryGet(m, "leftFrontLeg", "field_17080", "field_27410");
    }

    public static ModelPart horseRightHindLeg(EntityModel<?> m) {
        return tryGet(m, "rightHindLeg", "field_17082", "field_27412");
    }

    public static ModelPart horseLeftHindLeg(EntityModel<?> m) {
        return tryGet(m, "leftHindLeg", "field_17085", "field_27415");
    }

    // ---------------- creeper specific ------------
    public static ModelPart creeperHead(EntityModel<?> m) {
        return tryGet(m, "head", "field_3386");
    }

    public static ModelPart creeperBody(EntityModel<?> m) {
        return tryGet(m, "body", "field_3387");
    }

    public static ModelPart creeperRightFrontLeg(EntityModel<?> m) {
        // "leg1" is tried before "rightFrontLeg", so a class declaring both returns leg1.
        return tryGet(m, "leg1", "rightFrontLeg", "field_3388");
    }

    public static ModelPart creeperLeftFrontLeg(EntityModel<?> m) {
        return tryGet(m, "leg2", "leftFrontLeg", "field_3389");
    }

    public static ModelPart creeperRightBackLeg(EntityModel<?> m) {
        return tryGet(m, "leg3", "rightBackLeg", "field_3390");
    }

    public static ModelPart creeperLeftBackLeg(EntityModel<?> m) {
        return tryGet(m, "leg4", "leftBackLeg", "field_3391");
    }
}
