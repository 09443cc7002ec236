package net.melrarix.ragdolls.ragdoll.corpse;

import net.melrarix.ragdolls.api.RagdollModelRegistry;
import net.melrarix.ragdolls.config.RagdollsConfig;
import net.melrarix.ragdolls.ragdoll.corpse.bipedCorpses.zombies.ZombieCorpse;
import net.melrarix.ragdolls.ragdoll.physics.RagdollBase;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * A corpse definition: builds the physics skeleton for one model family, hanging that model's
 * parts on its links.
 */
public abstract class CustomCorpse {
    public final Class<?> modelClass;

    protected CustomCorpse(Class<?> modelClass) {
        this.modelClass = modelClass;
    }

    public abstract RagdollBase getSkeleton(Entity entity, EntityModel<?> model);

    /**
     * True when the entity's whitelist flag is on and its renderer's model is of a registered
     * family.
     */
    public static boolean isEntityRagdolled(LivingEntity entity) {
        if (!RagdollsConfig.get().mobWhitelist.isEnabled(entity)) return false;
        var renderer = Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(entity);
        return renderer instanceof LivingEntityRenderer<?, ?, ?> living
                && living.getModel() != null
                && RagdollModelRegistry.isRegistered(living.getModel().getClass());
    }

    /**
     * The definition for the model's class, or else for its nearest superclass, builds the
     * skeleton. With no model, no definition, or a definition that gives none, the zombie skeleton
     * is built without parts, so the result is never null.
     */
    public static RagdollBase getSkeletonForModel(LivingEntity entity, EntityModel<?> model) {
        RagdollBase skeleton = null;
        if (model != null) {
            for (Class<?> c = model.getClass(); c != null; c = c.getSuperclass()) {
                CustomCorpse definition = CorpseDefinitionManager.getDefinition(c);
                if (definition != null) {
                    skeleton = definition.getSkeleton(entity, model);
                    break;
                }
            }
        }
        return skeleton != null ? skeleton : new ZombieCorpse().getSkeleton(entity, null);
    }
}
