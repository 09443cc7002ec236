package net.melrarix.ragdolls.api;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

/**
 * Two registrar providers, listed in META-INF/services in this order: one that fails, and one
 * that registers a modded model family.
 */
public final class TestRegistrars {
    private TestRegistrars() {
    }

    public static final class Failing implements RagdollModelRegistrar {
        @Override
        public void registerRagdollModels() {
            throw new IllegalStateException("registrar failure on purpose");
        }
    }

    public static final class Modded implements RagdollModelRegistrar {
        @Override
        public void registerRagdollModels() {
            RagdollModelRegistry.register("testmod:golem", GolemModel.class);
        }
    }

    public static final class GolemModel extends EntityModel<EntityRenderState> {
        public GolemModel() {
            super(ModelPart.withChildren("head", "body"));
        }
    }
}
