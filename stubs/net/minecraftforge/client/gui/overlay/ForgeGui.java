// Stand-in for Forge's ForgeGui: the in-game GUI that draws the registered overlays.
package net.minecraftforge.client.gui.overlay;

import java.util.Map;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class ForgeGui {
    /** Draws every overlay, in order, over the given screen size. */
    public void renderOverlays(Map<ResourceLocation, IGuiOverlay> overlays, GuiGraphics graphics, float partialTick, int width, int height) {
        for (IGuiOverlay o : overlays.values()) o.render(this, graphics, partialTick, width, height);
    }
}
