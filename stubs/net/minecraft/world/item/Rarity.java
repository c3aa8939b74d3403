// Stand-in for Minecraft's Rarity (Forge-extensible): the name colour tier of an item; new ones made by create().
package net.minecraft.world.item;

import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Style;

/**
 * Unlike Minecraft, there is no UNCOMMON rarity.
 */
public final class Rarity {
    public static final Rarity COMMON = new Rarity("COMMON", ChatFormatting.WHITE);
    public static final Rarity RARE = new Rarity("RARE", ChatFormatting.AQUA);
    public static final Rarity EPIC = new Rarity("EPIC", ChatFormatting.LIGHT_PURPLE);

    /** color */
    public final ChatFormatting f_43022_;
    private final String name;

    private Rarity(String name, ChatFormatting color) {
        this.name = name;
        this.f_43022_ = color;
    }

    /** Forge: a new rarity. */
    public static Rarity create(String name, ChatFormatting color) { return new Rarity(name, color); }

    /** Forge: applies the rarity's colour to a name's style. */
    public UnaryOperator<Style> getStyleModifier() { return style -> style.m_131140_(f_43022_); }
    public String toString() { return name; }
}
