// Stand-in for Minecraft's StringSplitter: measures text and word-wraps it to a pixel width.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

public class StringSplitter {
    /** Advance width of one code point. */
    public interface WidthProvider { float getWidth(int codePoint); }

    private final WidthProvider widths;

    public StringSplitter(WidthProvider widths) { this.widths = widths; }

    public float m_92353_(String text) {
        float w = 0;
        for (int i = 0; i < text.length(); i = text.offsetByCodePoints(i, 1)) w += widths.getWidth(text.codePointAt(i));
        return w;
    }

    /** Lines of at most maxWidth pixels in the given style: breaks at spaces (dropped), at '\n', and inside words longer than a line. */
    public List<FormattedText> m_92414_(FormattedText text, int maxWidth, Style style) {
        List<FormattedText> out = new ArrayList<>();
        // Flattens the text to one string in one style; Minecraft keeps each part's own style.
        for (String para : text.getString().split("\n", -1)) wrap(para, maxWidth, style, out);
        return out;
    }

    private void wrap(String s, int maxWidth, Style style, List<FormattedText> out) {
        while (true) {
            if (m_92353_(s) <= maxWidth) { out.add(FormattedText.m_130762_(s, style)); return; }
            int fit = 0;
            float w = 0;
            while (fit < s.length() && w + widths.getWidth(s.charAt(fit)) <= maxWidth) w += widths.getWidth(s.charAt(fit++));
            int cut = s.lastIndexOf(' ', fit);
            int next;
            if (cut > 0) next = cut + 1;
            else { cut = Math.max(1, fit); next = cut; }
            out.add(FormattedText.m_130762_(s.substring(0, cut), style));
            s = s.substring(next);
        }
    }
}
