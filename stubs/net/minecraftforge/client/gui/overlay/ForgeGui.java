// Stand-in for Forge's ForgeGui: the in-game GUI that draws the registered overlays.
package net.minecraftforge.client.gui.overlay;

import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class ForgeGui extends Gui {
    public ForgeGui(Minecraft mc) { super(mc, mc.m_91291_()); }

    /** Draws every overlay, in order, over the given screen size. */
    public void renderOverlays(Map<ResourceLocation, IGuiOverlay> overlays, GuiGraphics graphics, float partialTick, int width, int height) {
        for (IGuiOverlay o : overlays.values()) o.render(this, graphics, partialTick, width, height);
    }
}
