// Stand-in for Minecraft's BufferUploader: "draws" by keeping each finished buffer with the shader texture then set.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

public class BufferUploader {
    /** Every buffer drawn, in order, with the texture bound at draw time. */
    public static final List<Draw> DRAWN = new ArrayList<>();

    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) { DRAWN.add(new Draw(buffer, RenderSystem.getShaderTexture(0))); }

    public record Draw(BufferBuilder.RenderedBuffer buffer, ResourceLocation texture) {}
}
