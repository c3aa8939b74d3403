/*
 * Defines a spell book item that passes bonuses to SpellBook, raising fire, lightning and
 * technomancy spell power and maximum mana. It reports a fixed rarity and builds its own tooltip.
 * When a level is given and m_5776_ holds, the tooltip holds the base spell book lines, then
 * word-wrapped gold lore, a blank line and a wrapped gray description; otherwise only the
 * unwrapped lore line is added.
 */
package net.dalsario.roacw.items.curios.auric_codex;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.item.SpellBook;
import io.redspace.ironsspellbooks.item.weapons.AttributeContainer;

import java.util.List;

import javax.annotation.Nullable;

import net.acetheeldritchking.cataclysm_spellbooks.registries.CSAttributeRegistry;
import net.dalsario.roacw.registeries.ROACWItemRegistry;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class AuricCodex extends SpellBook {

    public AuricCodex(Item.Properties properties){
        super(15, properties.m_41487_(1));
        // The three MULTIPLY_BASE entries each add 0.15 times the attribute's base, so a base of
        // 1.0 becomes 1.15; MAX_MANA gets a flat 500 instead, so 100 becomes 600.
        this.withSpellbookAttributes(
                new AttributeContainer(AttributeRegistry.FIRE_SPELL_POWER, 0.15, AttributeModifier.Operation.MULTIPLY_BASE),
                new AttributeContainer(AttributeRegistry.LIGHTNING_SPELL_POWER, 0.15, AttributeModifier.Operation.MULTIPLY_BASE),
                new AttributeContainer(CSAttributeRegistry.TECHNOMANCY_MAGIC_POWER, 0.15, AttributeModifier.Operation.MULTIPLY_BASE),
                new AttributeContainer(AttributeRegistry.MAX_MANA, 500, AttributeModifier.Operation.ADDITION)
        );
    }

    @Override
    public Rarity m_41460_(ItemStack stack){
        // The same rarity is returned for every stack, whatever its data.
        return ROACWItemRegistry.GOD_FORGED;
    }

    @Override
    public void m_7373_(ItemStack pStack, @Nullable Level pLevel, List<Component> pTooltipComponents, TooltipFlag pIsAdvanced) {
        // Called first, so the base spell book lines sit above the lore text.
        super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
        if (pLevel != null && pLevel.m_5776_()) {
            Font font = Minecraft.m_91087_().f_91062_;
            // Wrapping width in pixels of rendered text, shared by both text blocks; longer text
            // splits into several tooltip entries.
            int maxTooltipWidth = 240;
            Component loreText = Component.m_237115_("item.roacw.auric_codex.desc").m_130940_(ChatFormatting.GOLD);

            // Wrap the lore text to the tooltip width, keeping its style on every line
            font.m_92865_().m_92414_(loreText, maxTooltipWidth, loreText.m_7383_())
                    .forEach(formattedText -> pTooltipComponents.add(Component.m_237113_(formattedText.getString()).m_130948_(loreText.m_7383_())));
            // Empty line separating the lore from the description.
            pTooltipComponents.add(Component.m_237119_());
            Component tooltipText = Component.m_237115_("item.roacw.auric_codex.tooltip.desc").m_130940_(ChatFormatting.GRAY);

            font.m_92865_().m_92414_(tooltipText, maxTooltipWidth, tooltipText.m_7383_())
                    .forEach(formattedText -> pTooltipComponents.add(Component.m_237113_(formattedText.getString()).m_130948_(tooltipText.m_7383_())));
        } else {
            pTooltipComponents.add(Component.m_237115_("item.roacw.auric_codex.desc").m_130940_(ChatFormatting.GOLD));
        }
    }

}
