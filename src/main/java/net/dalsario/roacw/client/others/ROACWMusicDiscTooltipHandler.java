package net.dalsario.roacw.client.others;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.RecordItem;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Applies to every RecordItem, this mod's or not, but only adds a line for discs whose .desc2 key
 * is translated.
 */
@Mod.EventBusSubscriber(modid = "roacw")
public class ROACWMusicDiscTooltipHandler {
    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        if (!(event.getItemStack().m_41720_() instanceof RecordItem recordItem)) return;

        // Derive keys as "[description_id].desc" and "[description_id].desc2"
        String descKey = recordItem.m_5524_() + ".desc";
        String desc2Key = recordItem.m_5524_() + ".desc2";

        // Get the translated description
        Component desc2Line = Component.m_237115_(desc2Key);
        
        // Check if the key was actually found (translatable components return the key if not found)
        if (desc2Line.getString().equals(desc2Key)) {
            // This disc has no desc2 translation, skip processing
            return;
        }

        // Insert right after the description line
        List<Component> tooltip = event.getToolTip();
        String descText = Component.m_237115_(descKey).getString();

        // If the translated description text is not found, the second line is appended at the end.
        int insertIndex = tooltip.size();
        for (int i = 0; i < tooltip.size(); i++) {
            // Text is matched against the first identical line, so a different line with the same
            // text would move the insertion point.
            if (tooltip.get(i).getString().equals(descText)) {
                insertIndex = i + 1;
                break;
            }
        }

        // Add desc2 line
        tooltip.add(insertIndex, desc2Line.m_6881_());
    }
}
