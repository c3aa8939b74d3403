// Stand-in for Minecraft's EntityRenderDispatcher: renders an entity through the renderer made for its type (players by skin model).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private final Map<String, EntityRenderer<? extends Player>> playerRenderers = new HashMap<>();

    private final EntityRendererProvider.Context context = new EntityRendererProvider.Context();

    /** (Re)creates every registered renderer and the player renderers, as a resource reload does. */
    public void bakeRenderers() {
        renderers.clear();
        EntityRenderers.PROVIDERS.forEach((type, provider) -> renderers.put(type, provider.m_174009_(context)));
        playerRenderers.put("default", new PlayerRenderer(context, false));
        playerRenderers.put("slim", new PlayerRenderer(context, true));
    }

    public Map<String, EntityRenderer<? extends Player>> playerRenderers() { return playerRenderers; }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        // Renderers are baked lazily on first lookup here, whereas the game bakes them on resource
        // reload.
        if (playerRenderers.isEmpty()) bakeRenderers();
        if (entity instanceof Player p)
            return (EntityRenderer<? super T>) playerRenderers.get(p instanceof AbstractClientPlayer c ? c.m_108564_() : "default");
        EntityType<?> type = entity.m_6095_();
        EntityRenderer<?> r = renderers.get(type);
        if (r == null && EntityRenderers.PROVIDERS.containsKey(type)) {
            r = EntityRenderers.PROVIDERS.get(type).m_174009_(context);
            renderers.put(type, r);
        }
        if (r == null) {
            ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
            if (id == null || !"minecraft".equals(id.m_135827_())) throw new IllegalStateException("No entity renderer registered for " + id);
            r = entity instanceof LivingEntity ? new VanillaLivingRenderer(context, new ResourceLocation("minecraft", "textures/entity/" + id.m_135815_() + ".png"))
                    : new NoopRenderer<>(context);
            renderers.put(type, r);
        }
        return (EntityRenderer<? super T>) r;
    }

    /**
     * Only translates and renders, whereas the game's dispatcher also applies the renderer's
     * offset and draws flames, shadows and hitboxes.
     */
    public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float yRot, float partialTick,
            PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        EntityRenderer<? super E> renderer = m_114382_(entity);
        poseStack.m_85836_();
        poseStack.m_85837_(x, y, z);
        renderer.m_7392_(entity, yRot, partialTick, poseStack, buffer, packedLight);
        poseStack.m_85849_();
    }

    /** Vanilla mobs (whose real renderers are outside this project): the humanoid mesh with the type's texture; other vanilla entities draw nothing. */
    private static final class VanillaLivingRenderer extends LivingEntityRenderer<LivingEntity, HumanoidModel<LivingEntity>> {
        private final ResourceLocation texture;

        VanillaLivingRenderer(EntityRendererProvider.Context context, ResourceLocation texture) {
            super(context, new HumanoidModel<>(HumanoidModel.plainRoot(0)), 0.5F);
            this.texture = texture;
        }

        @Override public ResourceLocation m_5478_(LivingEntity entity) { return texture; }
    }
}
