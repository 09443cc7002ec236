// Stand-in for the game's Shapes: clips a move along one axis against block shapes.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final double EPSILON = 1.0E-7;

    private Shapes() {
    }

    /**
     * The part of {@code move} along {@code axis} that {@code box} can travel before it meets one of
     * the shapes ahead of it. Shapes that do not overlap the box on the other two axes, and shapes
     * the box already overlaps, are passed over, as in the game.
     */
    public static double collide(Direction.Axis axis, AABB box, Iterable<VoxelShape> shapes, double move) {
        for (VoxelShape shape : shapes) {
            if (Math.abs(move) < EPSILON) return 0.0;
            AABB s = shape.bounds();
            boolean overlapsOtherAxes = true;
            for (Direction.Axis other : Direction.Axis.values()) {
                if (other != axis && (s.max(other) - EPSILON <= box.min(other) || s.min(other) + EPSILON >= box.max(other))) {
                    overlapsOtherAxes = false;
                }
            }
            if (!overlapsOtherAxes) continue;
            if (move > 0 && s.min(axis) >= box.max(axis) - EPSILON) {
                move = Math.min(move, s.min(axis) - box.max(axis));
            } else if (move < 0 && s.max(axis) <= box.min(axis) + EPSILON) {
                move = Math.max(move, s.max(axis) - box.min(axis));
            }
        }
        return move;
    }
}
