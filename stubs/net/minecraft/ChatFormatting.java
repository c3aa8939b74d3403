// Stand-in for Minecraft's ChatFormatting: the legacy text colours and styles.
package net.minecraft;

import javax.annotation.Nullable;

public enum ChatFormatting {
    /**
     * Only some of Minecraft's formatting codes exist in this stub.
     */
    DARK_RED('4', 0xAA0000), DARK_PURPLE('5', 0xAA00AA), GOLD('6', 0xFFAA00), GRAY('7', 0xAAAAAA), AQUA('b', 0x55FFFF),
    LIGHT_PURPLE('d', 0xFF55FF), YELLOW('e', 0xFFFF55), WHITE('f', 0xFFFFFF), BOLD('l', null), ITALIC('o', null), RESET('r', null);

    private final char code;
    @Nullable private final Integer color;

    ChatFormatting(char code, @Nullable Integer color) { this.code = code; this.color = color; }

    /** isColor */
    public boolean m_126664_() { return color != null; }
    /** getColor (rgb), null for styles */
    @Nullable public Integer m_126665_() { return color; }
    public String toString() { return "\u00a7" + code; }
}
