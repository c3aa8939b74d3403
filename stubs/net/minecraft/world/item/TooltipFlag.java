// Stand-in for Minecraft's TooltipFlag: the tooltip mode handed to items (only the normal one is used).
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = new TooltipFlag() { };
}
