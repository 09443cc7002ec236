// Stand-in for the game's EntityRenderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;

/**
 * Empty here; the game's EntityRenderer also handles culling, shadows and name tags.
 */
public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
}
