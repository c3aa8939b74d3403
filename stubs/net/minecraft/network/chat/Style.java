// Stand-in for Minecraft's Style: text colour, bold and italic; unset values inherit from the parent.
package net.minecraft.network.chat;

import java.util.Objects;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style f_131099_ = new Style(null, null, null);
    @Nullable private final TextColor color;
    @Nullable private final Boolean bold, italic;

    private Style(@Nullable TextColor color, @Nullable Boolean bold, @Nullable Boolean italic) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
    }

    /** getColor */
    @Nullable public TextColor m_131135_() { return color; }
    /** withColor */
    public Style m_131148_(@Nullable TextColor c) { return new Style(c, bold, italic); }
    /** withColor (formatting) */
    public Style m_131140_(@Nullable ChatFormatting f) { return m_131148_(f == null ? null : TextColor.m_131270_(f)); }
    /** withItalic */
    public Style m_131155_(@Nullable Boolean b) { return new Style(color, bold, b); }
    /** applyFormat: a colour replaces the colour, BOLD/ITALIC turn on, RESET clears (other formats are not modelled) */
    public Style m_131157_(ChatFormatting f) {
        return switch (f) {
            case RESET -> f_131099_;
            case BOLD -> new Style(color, true, italic);
            case ITALIC -> m_131155_(true);
            default -> f.m_126664_() ? m_131140_(f) : this;
        };
    }
    /** applyTo: this style with unset values taken from the parent */
    public Style m_131146_(Style parent) {
        return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold, italic != null ? italic : parent.italic);
    }

    public boolean equals(Object o) { return o instanceof Style s && Objects.equals(color, s.color) && Objects.equals(bold, s.bold) && Objects.equals(italic, s.italic); }
    public int hashCode() { return Objects.hash(color, bold, italic); }
    public String toString() { return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + "}"; }
}
