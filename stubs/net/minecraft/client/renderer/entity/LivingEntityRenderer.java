// Stand-in for the game's LivingEntityRenderer: a living entity's model and texture.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;

public class LivingEntityRenderer<T extends LivingEntity, S extends EntityRenderState, M extends EntityModel<? super S>> extends EntityRenderer<T, S> {
    private final M model;
    private final Identifier texture;

    public LivingEntityRenderer(M model, Identifier texture) {
        this.model = model;
        this.texture = texture;
    }

    @SuppressWarnings("unchecked")
    public S createRenderState() {
        return (S) new EntityRenderState();
    }

    public void extractRenderState(T entity, S state, float partialTick) {
        // Copies position only; the game also extracts rotations, limb swing and hurt state.
        state.x = entity.getX();
        state.y = entity.getY();
        state.z = entity.getZ();
    }

    public Identifier getTextureLocation(S state) {
        return texture;
    }

    public M getModel() {
        return model;
    }
}
