// Stand-in for Minecraft's RecipeManager: recipes read from data/<ns>/recipes/*.json through their "type" serializer, and lookup.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.jar.JarEntry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import org.slf4j.Logger;

public class RecipeManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Pattern RECIPE_FILE = Pattern.compile("data/([^/]+)/recipes/(.+)\\.json");
    private Map<ResourceLocation, Recipe<?>> recipes;

    /** Reads every recipe file on the class path (on first use, once the serializers are registered). */
    private Map<ResourceLocation, Recipe<?>> recipes() {
        if (recipes != null) return recipes;
        Map<ResourceLocation, Recipe<?>> out = new LinkedHashMap<>();
        try {
            Enumeration<URL> roots = RecipeManager.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (root.getProtocol().equals("jar")) {
                    JarURLConnection c = (JarURLConnection) root.openConnection();
                    for (JarEntry e : Collections.list(c.getJarFile().entries()))
                        try (Reader r = new InputStreamReader(c.getJarFile().getInputStream(e), StandardCharsets.UTF_8)) { read(e.getName(), r, out); }
                        catch (Exception ex) { LOGGER.error("Couldn't read recipe {}", e.getName(), ex); }
                } else if (root.getProtocol().equals("file")) {
                    Path base = Paths.get(root.toURI()).getParent();
                    try (Stream<Path> files = Files.walk(base.resolve("data"))) {
                        for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator)
                            try (Reader r = Files.newBufferedReader(f)) { read(base.relativize(f).toString().replace('\\', '/'), r, out); }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not list recipes", e);
        }
        return recipes = out;
    }

    private static void read(String path, Reader reader, Map<ResourceLocation, Recipe<?>> out) {
        Matcher m = RECIPE_FILE.matcher(path);
        if (!m.matches()) return;
        ResourceLocation id = new ResourceLocation(m.group(1), m.group(2));
        JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
        ResourceLocation type = new ResourceLocation(json.get("type").getAsString());
        RecipeSerializer<?> serializer = BuiltInRegistries.f_256769_.m_7745_(type);
        if (serializer == null) { LOGGER.warn("Skipping recipe {}: unknown type {}", id, type); return; }
        out.put(id, serializer.m_6729_(id, json));
    }

    /** getRecipeFor: the first recipe of the type that matches the container */
    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        for (Recipe<?> r : recipes().values())
            if (r.m_6671_() == type && ((T) r).m_5818_(container, level)) return Optional.of((T) r);
        return Optional.empty();
    }
    /** getAllRecipesFor */
    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> List<T> m_44013_(RecipeType<T> type) {
        List<T> l = new ArrayList<>();
        for (Recipe<?> r : recipes().values()) if (r.m_6671_() == type) l.add((T) r);
        return l;
    }
    /** byKey */
    public Optional<? extends Recipe<?>> m_44043_(ResourceLocation id) { return Optional.ofNullable(recipes().get(id)); }
    /** getRecipes */
    public Collection<Recipe<?>> m_44051_() { return recipes().values(); }
}
