/*
 * Draws two tinted flame quads across the local player's view while a custom fire type applies to
 * them. render sets the blend and depth state, then builds and uploads each quad at once with the
 * type's back sprite, tint and overlayAlpha. Afterwards it restores the state.
 */
package net.dalsario.roacw.client.firevisuals;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

import org.joml.Matrix4f;

/**
 * Draws the flame overlay across the player's view while a custom fire
 * type is active on them — the recolored equivalent of vanilla's first-person
 * fire overlay.
 */
public final class CustomFireScreenRenderer {
    private CustomFireScreenRenderer() {
    }

    public static void render(Minecraft mc, PoseStack poseStack) {
        LocalPlayer player = mc.f_91074_;
        // These checks return early, before any render state changes. They fire when there is no
        // player, when m_5833_ is true, when no type applies, or when the type defers to vanilla
        // fire while m_6060_ is true.
        if (player == null || player.m_5833_()) {
            return;
        }
        CustomFireType type = CustomFireRegistry.getActive(player);
        if (type == null) {
            return;
        }
        if (!type.showWithVanillaFire() && player.m_6060_()) {
            return;
        }

        TextureAtlasSprite sprite = type.backSprite();
        float u0 = sprite.m_118409_();
        float u1 = sprite.m_118410_();
        float v0 = sprite.m_118411_();
        float v1 = sprite.m_118412_();
        float r = type.red();
        float g = type.green();
        float b = type.blue();
        float alpha = type.overlayAlpha();
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        // The state set here is undone after the loop; a return added between these points would
        // leave blending on and depth writes off.
        RenderSystem.setShader(GameRenderer::m_172814_);
        RenderSystem.depthFunc(519);
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        RenderSystem.setShaderTexture(0, sprite.m_247685_());
        for (int i = 0; i < 2; i++) {
            poseStack.m_85836_();
            // i = 0 gives an x offset of 0.24 with rotation -10, and i = 1 gives -0.24 with
            // rotation 10, so the two quads mirror each other.
            poseStack.m_252880_(-((i * 2) - 1) * 0.24F, -0.3F, 0.0F);
            poseStack.m_252781_(Axis.f_252436_.m_252977_(((i * 2) - 1) * 10.0F));
            Matrix4f matrix = poseStack.m_85850_().m_252922_();
            buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
            buffer.m_252986_(matrix, -0.5F, -0.5F, -0.5F).m_85950_(r, g, b, alpha).m_7421_(u1, v1).m_5752_();
            buffer.m_252986_(matrix, 0.5F, -0.5F, -0.5F).m_85950_(r, g, b, alpha).m_7421_(u0, v1).m_5752_();
            buffer.m_252986_(matrix, 0.5F, 0.5F, -0.5F).m_85950_(r, g, b, alpha).m_7421_(u0, v0).m_5752_();
            buffer.m_252986_(matrix, -0.5F, 0.5F, -0.5F).m_85950_(r, g, b, alpha).m_7421_(u1, v0).m_5752_();
            // Each quad is finished and uploaded before the next begin call reuses the same
            // builder.
            BufferUploader.m_231202_(buffer.m_231175_());
            poseStack.m_85849_();
        }
        RenderSystem.disableBlend();
        RenderSystem.depthMask(true);
        RenderSystem.depthFunc(515);
    }
}
