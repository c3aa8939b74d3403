// Stand-in for Minecraft's Font: per-character advance widths of the default font, measuring and wrapping text.
package net.minecraft.client.gui;

import net.minecraft.client.StringSplitter;

public class Font {
    private final StringSplitter splitter = new StringSplitter(this::advance);

    /** Advance in pixels of one character (glyph width + 1 spacing), as the default bitmap font draws it. */
    public float advance(int ch) {
        // Fixed widths; Minecraft reads them from the loaded font resources.
        switch (ch) {
            case '\n': return 0;
            case 'i': case '!': case ',': case '.': case ':': case ';': case '|': case '\'': return 2;
            case 'l': case '`': return 3;
            case ' ': case 'I': case 't': case '[': case ']': return 4;
            case 'f': case 'k': case '<': case '>': case '"': case '(': case ')': case '{': case '}': case '*': return 5;
            case '@': case '~': return 7;
            default: return 6;
        }
    }

    public int m_92895_(String text) { return (int) Math.ceil(splitter.m_92353_(text)); }

    public StringSplitter m_92865_() { return splitter; }
}
