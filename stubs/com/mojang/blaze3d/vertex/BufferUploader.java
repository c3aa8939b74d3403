// Stand-in for Minecraft's BufferUploader: "draws" by keeping each finished buffer with the shader then set.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;
import java.util.ArrayList;
import java.util.List;

public class BufferUploader {
    /** Every buffer drawn, in order, with the render state at draw time. */
    public static final List<Draw> DRAWN = new ArrayList<>();

    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
        DRAWN.add(new Draw(buffer, RenderSystem.getShader(), RenderSystem.getShaderTexture(0)));
    }

    public record Draw(BufferBuilder.RenderedBuffer buffer, Object shader, net.minecraft.resources.ResourceLocation texture) {}
}
