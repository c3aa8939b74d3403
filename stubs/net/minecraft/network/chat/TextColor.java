// Stand-in for Minecraft's TextColor: an RGB text colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class TextColor {
    private final int value;

    private TextColor(int value) { this.value = value & 0xFFFFFF; }

    /** fromRgb */
    public static TextColor m_131266_(int rgb) { return new TextColor(rgb); }
    /** fromLegacyFormat: null for non-colour formats */
    public static TextColor m_131270_(ChatFormatting f) { return f.m_126664_() ? new TextColor(f.m_126665_()) : null; }
    /** getValue */
    public int m_131265_() { return value; }

    public boolean equals(Object o) { return o instanceof TextColor t && t.value == value; }
    public int hashCode() { return value; }
    public String toString() { return String.format("#%06X", value); }
}
