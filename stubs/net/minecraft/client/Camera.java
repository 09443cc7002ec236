// Stand-in for the game's Camera, placed at the camera entity's eyes.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    public Vec3 position() {
        Entity entity = Minecraft.getInstance().getCameraEntity();
        return entity == null ? Vec3.ZERO : entity.getEyePosition(1.0f);
    }
}
