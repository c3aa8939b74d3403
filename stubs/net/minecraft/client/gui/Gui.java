// Stand-in for Minecraft's Gui: the in-game HUD the overlays draw on.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.ItemRenderer;

public class Gui {
    protected final Minecraft minecraft;
    protected final ItemRenderer itemRenderer;

    public Gui(Minecraft minecraft, ItemRenderer itemRenderer) {
        this.minecraft = minecraft;
        this.itemRenderer = itemRenderer;
    }
}
