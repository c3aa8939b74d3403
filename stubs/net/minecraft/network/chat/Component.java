// Stand-in for Minecraft's Component: styled chat text (literal or translated) with sibling components.
package net.minecraft.network.chat;

public interface Component extends FormattedText {
    /** getStyle */
    Style m_7383_();
    /** copy: a mutable deep copy */
    MutableComponent m_6881_();

    /** literal */
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, new Object[0]); }
    /** translatable */
    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); }
    /** translatable with arguments */
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }
    /** empty */
    static MutableComponent m_237119_() { return m_237113_(""); }
}
