// Stand-in for Minecraft's ItemRenderer: an item's model drawn as a flat textured card, or, for a builtin/entity model, by the item's own renderer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.ItemModelShaper;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class ItemRenderer {
    private final ItemModelShaper shaper;

    public ItemRenderer(ModelManager modelManager) { this.shaper = new ItemModelShaper(modelManager); }

    public ItemModelShaper m_115103_() { return shaper; }

    /**
     * Level and seed are ignored and the model comes straight from the shaper. The real renderer
     * resolves the model through them, so item property overrides never take effect here.
     */
    public void m_269128_(ItemStack stack, ItemDisplayContext ctx, int light, int overlay, PoseStack poseStack,
            MultiBufferSource buffer, Level level, int seed) {
        if (!stack.m_41619_()) m_115143_(stack, ctx, false, poseStack, buffer, light, overlay, shaper.m_109406_(stack));
    }

    public void m_269491_(LivingEntity entity, ItemStack stack, ItemDisplayContext ctx, boolean leftHand, PoseStack poseStack,
            MultiBufferSource buffer, Level level, int light, int overlay, int seed) {
        if (!stack.m_41619_()) m_115143_(stack, ctx, leftHand, poseStack, buffer, light, overlay, shaper.m_109406_(stack));
    }

    /**
     * In this stub the display context and hand never transform the model; ctx only reaches a
     * custom renderer. The real method first applies the model's per-context display transform
     * before this offset.
     */
    public void m_115143_(ItemStack stack, ItemDisplayContext ctx, boolean leftHand, PoseStack poseStack, MultiBufferSource buffer,
            int light, int overlay, BakedModel model) {
        if (stack.m_41619_()) return;
        poseStack.m_85836_();
        poseStack.m_252880_(-0.5F, -0.5F, -0.5F);
        BlockEntityWithoutLevelRenderer custom = IClientItemExtensions.of(stack).getCustomRenderer();
        if (model.customRenderer()) {
            if (custom != null) custom.m_108829_(stack, ctx, poseStack, buffer, light, overlay);
        } else {
            card(poseStack, buffer, model, light, overlay);
        }
        poseStack.m_85849_();
    }

    /** The generated-item look: the layer0 sprite on a unit square, front and back. */
    private static void card(PoseStack poseStack, MultiBufferSource buffer, BakedModel model, int light, int overlay) {
        // a model with no layer0 of its own (the missing model, or one whose textures come from a vanilla parent) shows the missing sprite
        TextureAtlasSprite s = TextureAtlas.of(TextureAtlas.f_118259_).m_118316_(model.texture() == null ? new ResourceLocation("minecraft", "missingno") : model.texture());
        VertexConsumer vc = buffer.m_6299_(RenderType.m_110458_(TextureAtlas.f_118259_));
        Matrix4f m = poseStack.m_85850_().m_252922_();
        Matrix3f n = poseStack.m_85850_().m_252943_();
        float[][] front = {{0, 0, s.m_118409_(), s.m_118412_()}, {1, 0, s.m_118410_(), s.m_118412_()}, {1, 1, s.m_118410_(), s.m_118411_()}, {0, 1, s.m_118409_(), s.m_118411_()}};
        for (int side = 0; side < 2; side++) {
            float z = side == 0 ? 0.53125F : 0.46875F;
            for (int k = 0; k < 4; k++) {
                float[] p = front[side == 0 ? k : 3 - k];
                vc.m_252986_(m, p[0], p[1], z).m_85950_(1, 1, 1, 1).m_7421_(p[2], p[3]).m_86008_(overlay).m_85969_(light)
                        .m_252939_(n, 0, 0, side == 0 ? 1 : -1).m_5752_();
            }
        }
    }
}
