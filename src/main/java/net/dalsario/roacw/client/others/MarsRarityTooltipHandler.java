package net.dalsario.roacw.client.others;

import java.util.List;

import net.dalsario.roacw.registeries.ROACWItemRegistry;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Gives items of the EXO_ENGINEERED rarity a gradient name in the tooltip.
 */
@Mod.EventBusSubscriber(modid = "roacw", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class MarsRarityTooltipHandler {
    
    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        
        if (stack.m_41619_()) return;
        
        // ONLY process Mars Armor Set items - check EXO_ENGINEERED rarity specifically
        if (stack.m_41720_().m_41460_(stack) != ROACWItemRegistry.EXO_ENGINEERED) {
            return; // Not a Mars Armor Set item, return immediately
        }
        
        List<Component> tooltip = event.getToolTip();
        // Line 0 is assumed to be the name; an empty tooltip has nothing to recolor.
        if (tooltip.isEmpty()) return;
        
        // Get the item name component
        Component originalName = tooltip.get(0);
        
        // Create rainbow wave gradient text
        Component rainbowName = MarsRarityColorHelp.createRainbowWave(originalName);
        
        // Set the new colored name
        tooltip.set(0, rainbowName);
    }
}
