// Stand-in for Minecraft's FormattedText: text made of styled pieces.
package net.minecraft.network.chat;

import java.util.Optional;

public interface FormattedText {
    String getString();

    /** visit: walks the styled pieces in order (the piece's style applied over the given one); stops at the first non-empty result. */
    default <T> Optional<T> m_7451_(StyledContentConsumer<T> consumer, Style style) { return consumer.accept(style, getString()); }

    interface StyledContentConsumer<T> { Optional<T> accept(Style style, String text); }

    /** of */
    static FormattedText m_130775_(String text) { return m_130762_(text, Style.f_131099_); }
    /** of(text, style) */
    static FormattedText m_130762_(String text, Style style) {
        return new FormattedText() {
            public String getString() { return text; }
            public <T> Optional<T> m_7451_(StyledContentConsumer<T> c, Style parent) { return c.accept(style.m_131146_(parent), text); }
        };
    }
}
