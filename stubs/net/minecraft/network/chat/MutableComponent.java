// Stand-in for Minecraft's MutableComponent: a Component whose style and siblings can be changed.
package net.minecraft.network.chat;

import java.util.*;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");
    @Nullable private final String literal;
    @Nullable private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    MutableComponent(@Nullable String literal, @Nullable String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public Style m_7383_() { return style; }

    /** setStyle */
    public MutableComponent m_6270_(Style s) { style = s; return this; }
    /** withStyle(Style): merges the given style over this one */
    public MutableComponent m_130948_(Style s) { return m_6270_(s.m_131146_(style)); }
    /** withStyle(UnaryOperator) */
    public MutableComponent m_130938_(UnaryOperator<Style> op) { return m_6270_(op.apply(style)); }
    /** withStyle(ChatFormatting) */
    public MutableComponent m_130940_(ChatFormatting f) { return m_6270_(style.m_131157_(f)); }
    /** append */
    public MutableComponent m_7220_(Component c) { siblings.add(c); return this; }

    public MutableComponent m_6881_() {
        MutableComponent c = m_6879_().m_6270_(style);
        for (Component s : siblings) c.siblings.add(s.m_6881_());
        return c;
    }
    public MutableComponent m_6879_() { return new MutableComponent(literal, key, args); }

    /** This component's own text (translated, arguments filled in), without siblings. */
    private List<FormattedText> ownParts() {
        if (literal != null) return List.of(FormattedText.m_130775_(literal));
        String pattern = Language.m_128107_().m_6834_(key);
        List<FormattedText> parts = new ArrayList<>();
        Matcher m = ARG.matcher(pattern);
        int last = 0, next = 0;
        while (m.find()) {
            if (m.start() > last) parts.add(FormattedText.m_130775_(pattern.substring(last, m.start())));
            last = m.end();
            if (m.group(2).equals("%")) { parts.add(FormattedText.m_130775_("%")); continue; }
            // Any format letter is filled like %s, and an index with no argument prints nothing;
            // Minecraft's translatable text treats letters other than s and %, and out-of-range
            // indexes, as format errors.
            int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            Object a = i >= 0 && i < args.length ? args[i] : "";
            parts.add(a instanceof Component c ? c : FormattedText.m_130775_(String.valueOf(a)));
        }
        if (last < pattern.length()) parts.add(FormattedText.m_130775_(pattern.substring(last)));
        return parts;
    }

    public <T> Optional<T> m_7451_(StyledContentConsumer<T> consumer, Style parent) {
        Style s = style.m_131146_(parent);
        for (FormattedText part : ownParts()) {
            Optional<T> r = part.m_7451_(consumer, s);
            if (r.isPresent()) return r;
        }
        for (Component c : siblings) {
            Optional<T> r = c.m_7451_(consumer, s);
            if (r.isPresent()) return r;
        }
        return Optional.empty();
    }

    public String getString() {
        StringBuilder b = new StringBuilder();
        m_7451_((st, text) -> { b.append(text); return Optional.empty(); }, Style.f_131099_);
        return b.toString();
    }

    public boolean equals(Object o) {
        return o instanceof MutableComponent c && Objects.equals(literal, c.literal) && Objects.equals(key, c.key)
                && Arrays.equals(args, c.args) && style.equals(c.style) && siblings.equals(c.siblings);
    }
    public int hashCode() { return Objects.hash(literal, key, style, siblings); }
    public String toString() { return (literal != null ? "literal{" + literal + "}" : "translation{key='" + key + "'}") + (siblings.isEmpty() ? "" : siblings); }
}
