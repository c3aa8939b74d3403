/*
 * Draws a stack of textured flame quads around a living entity after it renders, when
 * CustomFireRegistry reports an active fire type for it. onRenderLiving filters the entities and
 * hands the event's pose stack and buffer source to renderFlame. renderFlame emits the quads
 * through vertex, using the type's sprites and tint.
 */
package net.dalsario.roacw.client.firevisuals;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Draws the layered flame on living entities that have an active
 * {@link CustomFireType}, built the same way as vanilla's burning-entity flame
 * but with the type's sprites, tint and scale.
 */
@Mod.EventBusSubscriber(modid = "roacw", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CustomFireRenderer {
    private CustomFireRenderer() {
    }

    @SubscribeEvent
    public static void onRenderLiving(RenderLivingEvent.Post<?, ?> event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_5833_()) {
            return;
        }
        CustomFireType type = CustomFireRegistry.getActive(entity);
        if (type == null) {
            return;
        }
        // Types that don't opt in through showWithVanillaFire are skipped whenever m_6051_ is
        // true, so for them both flames never draw together.
        if (!type.showWithVanillaFire() && entity.m_6051_()) {
            return;
        }
        renderFlame(event.getPoseStack(), event.getMultiBufferSource(), entity, type);
    }

    private static void renderFlame(PoseStack poseStack, MultiBufferSource buffer, Entity entity, CustomFireType type) {
        TextureAtlasSprite frontSprite = type.frontSprite();
        TextureAtlasSprite backSprite = type.backSprite();
        poseStack.m_85836_();
        // The scale grows with entity width, and remaining holds the entity height in scaled
        // units. For width 0.6, height 1.8 and the default worldScale of 1.4, scale is 0.84 and
        // remaining starts near 2.14. That gives five layers before remaining drops below zero.
        float scale = entity.m_20205_() * type.worldScale();
        poseStack.m_85841_(scale, scale, scale);
        float halfWidth = 0.5F;
        float yOffset = 0.0F;
        float remaining = entity.m_20206_() / scale;
        float zOffset = 0.0F;
        float camYaw = Minecraft.m_91087_().f_91063_.m_109153_().m_90590_();
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-camYaw));
        // The depth offset uses the whole part of remaining: with 2.14 it is -0.3 + 2 × 0.02 =
        // -0.26.
        poseStack.m_252880_(0.0F, 0.0F, -0.3F + (int) remaining * 0.02F);
        VertexConsumer consumer = buffer.m_6299_(Sheets.m_110790_());
        PoseStack.Pose pose = poseStack.m_85850_();
        int i = 0;
        while (remaining > 0.0F) {
            // Layers alternate between the front and back sprites. The u range is swapped for
            // layers 0 and 1, kept for 2 and 3, swapped again for 4 and 5, and so on.
            TextureAtlasSprite sprite = i % 2 == 0 ? frontSprite : backSprite;
            float u0 = sprite.m_118409_();
            float v0 = sprite.m_118411_();
            float u1 = sprite.m_118410_();
            float v1 = sprite.m_118412_();
            if (i / 2 % 2 == 0) {
                float t = u1;
                u1 = u0;
                u0 = t;
            }
            vertex(pose, consumer, type, halfWidth, 0.0F - yOffset, zOffset, u1, v1);
            vertex(pose, consumer, type, -halfWidth, 0.0F - yOffset, zOffset, u0, v1);
            vertex(pose, consumer, type, -halfWidth, 1.4F - yOffset, zOffset, u0, v0);
            vertex(pose, consumer, type, halfWidth, 1.4F - yOffset, zOffset, u1, v0);
            // Each layer sits 0.45 higher than the one before, is 10% narrower, and is 0.03
            // further along z.
            remaining -= 0.45F;
            yOffset -= 0.45F;
            halfWidth *= 0.9F;
            zOffset += 0.03F;
            i++;
        }
        poseStack.m_85849_();
    }

    private static void vertex(PoseStack.Pose pose, VertexConsumer consumer, CustomFireType type, float x, float y, float z, float u, float v) {
        // Alpha is fixed at 1, and the overlay and light arguments are constants. Every flame
        // vertex therefore gets the same values, whatever the event's packedLight is.
        consumer.m_252986_(pose.m_252922_(), x, y, z)
                .m_85950_(type.red(), type.green(), type.blue(), 1.0F)
                .m_7421_(u, v)
            .m_7122_(0, 10)
                .m_85969_(240)
                .m_252939_(pose.m_252943_(), 0.0F, 1.0F, 0.0F)
                .m_5752_();
    }
}
