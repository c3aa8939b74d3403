// Stand-in for Minecraft's Language: en_us translations read from assets/<ns>/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

public class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, Map<String, String>> byNamespace = new ConcurrentHashMap<>();

    /** getInstance */
    public static Language m_128107_() { return INSTANCE; }

    /** getOrDefault: the key itself when untranslated */
    public String m_6834_(String key) {
        String v = find(key);
        return v != null ? v : key;
    }

    // A key names its namespace in one of its dot-separated parts (item.roacw.x, ui.irons_spellbooks.hp).
    private String find(String key) {
        // Looks the key up only in namespaces named by its own dot-separated parts, then
        // minecraft, where Minecraft's Language holds one flat map of all loaded keys.
        for (String part : (key + ".minecraft").split("\\.")) {
            if (part.isEmpty()) continue;
            String v = namespace(part).get(key);
            if (v != null) return v;
        }
        return null;
    }

    private Map<String, String> namespace(String ns) {
        return byNamespace.computeIfAbsent(ns, n -> {
            Map<String, String> m = new HashMap<>();
            try {
                Enumeration<URL> urls = Language.class.getClassLoader().getResources("assets/" + n + "/lang/en_us.json");
                while (urls.hasMoreElements())
                    try (InputStreamReader r = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                        for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet())
                            m.put(e.getKey(), e.getValue().getAsString());
                    }
            } catch (Exception e) {
                // A file that cannot be read throws here, unlike Minecraft's client language
                // loading, which logs a warning and skips it.
                throw new IllegalStateException("Could not read language file of " + n, e);
            }
            return m;
        });
    }
}
