// Stand-in for Minecraft's GuiGraphics: records the text, fills and blits drawn (positions, colours).
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Records each fill, blit and text call in drawn and renders nothing, unlike Minecraft's
 * GuiGraphics, which writes vertices to render buffers.
 */
public class GuiGraphics {
    /** Everything drawn, in order. */
    public final List<Object> drawn = new ArrayList<>();

    public record Text(String text, int x, int y, int color, boolean shadow) {}

    public record Fill(int x0, int y0, int x1, int y1, int colorTop, int colorBottom) {}

    public record Blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {}

    public <T> List<T> of(Class<T> kind) { return drawn.stream().filter(kind::isInstance).map(kind::cast).toList(); }

    public void m_280509_(int x0, int y0, int x1, int y1, int color) { m_280024_(x0, y0, x1, y1, color, color); }

    public void m_280024_(int x0, int y0, int x1, int y1, int colorTop, int colorBottom) {
        drawn.add(new Fill(Math.min(x0, x1), Math.min(y0, y1), Math.max(x0, x1), Math.max(y0, y1), colorTop, colorBottom));
    }

    public void m_280637_(int x, int y, int w, int h, int color) {
        m_280509_(x, y, x + w, y + 1, color);
        m_280509_(x, y + h - 1, x + w, y + h, color);
        m_280509_(x, y + 1, x + 1, y + h - 1, color);
        m_280509_(x + w - 1, y + 1, x + w, y + h - 1, color);
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        RenderSystem.setShaderTexture(0, texture);
        drawn.add(new Blit(texture, x, y, u, v, w, h, texW, texH));
    }

    public int m_280488_(Font font, String text, int x, int y, int color) {
        drawn.add(new Text(text, x, y, color, true));
        return x + font.m_92895_(text) + 1;
    }

    public void m_280137_(Font font, String text, int x, int y, int color) { m_280488_(font, text, x - font.m_92895_(text) / 2, y, color); }

    public void m_280653_(Font font, Component text, int x, int y, int color) { m_280137_(font, text.getString(), x, y, color); }
}
