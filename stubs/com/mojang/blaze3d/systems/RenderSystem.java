// Stand-in for Minecraft's RenderSystem: no GPU; keeps the depth, blend factor, texture and view state the calls set so it can be read back; logs textures missing from the assets.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.vertex.VertexSorting;
import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.loading.GameHost;
import org.joml.Matrix3f;

public class RenderSystem {
    public static boolean depthMask = true;
    public static int depthFunc = 515;
    /** Source colour, dest colour, source alpha, dest alpha factors. */
    public static final int[] blendFunc = {770, 771, 1, 0};
    private static final ResourceLocation[] shaderTextures = new ResourceLocation[12];
    private static VertexSorting vertexSorting = VertexSorting.f_276450_;
    private static final Matrix3f inverseViewRotation = new Matrix3f();

    /** Blending on/off is not modelled (the blend factors are). */
    public static void enableBlend() { }

    public static void disableBlend() { }

    public static void blendFunc(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst) {
        blendFuncSeparate(src, dst, src, dst);
    }

    public static void blendFuncSeparate(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst,
            GlStateManager.SourceFactor srcAlpha, GlStateManager.DestFactor dstAlpha) {
        blendFunc[0] = src.f_84376_; blendFunc[1] = dst.f_84365_; blendFunc[2] = srcAlpha.f_84376_; blendFunc[3] = dstAlpha.f_84365_;
    }

    public static void defaultBlendFunc() {
        blendFuncSeparate(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
    }

    public static void depthMask(boolean mask) { depthMask = mask; }

    public static void depthFunc(int func) { depthFunc = func; }

    /** The bound shader is not modelled (nothing reads it back). */
    public static void setShader(Supplier<ShaderInstance> supplier) { }

    /** Binds a texture; one missing from the assets is logged, as the game logs it. */
    public static void setShaderTexture(int unit, ResourceLocation texture) {
        shaderTextures[unit] = texture;
        GameHost.missing("texture", texture, "/assets/" + texture.m_135827_() + "/" + texture.m_135815_());
    }

    /**
     * Returns the location, unlike the game, where this returns the bound GL texture id.
     */
    public static ResourceLocation getShaderTexture(int unit) { return shaderTextures[unit]; }

    public static VertexSorting getVertexSorting() { return vertexSorting; }

    /** Set by GUI drawing (orthographic) and world drawing (distance). */
    public static void setVertexSorting(VertexSorting sorting) { vertexSorting = sorting; }

    public static Matrix3f getInverseViewRotationMatrix() { return inverseViewRotation; }

    /** World rendering sets this from the camera's view rotation. */
    public static void setInverseViewRotationMatrix(Matrix3f m) { inverseViewRotation.set(m); }
}
