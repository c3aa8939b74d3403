// Stand-in for Minecraft's RecipeManager: recipes read from data/<ns>/recipes/*.json through their "type" serializer, and lookup.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import java.io.Reader;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import org.slf4j.Logger;

/**
 * Unlike Minecraft's, recipes are read from the class path once, on first lookup, and never
 * reloaded, and neither Forge's "conditions" key nor vanilla's skipping of files whose name starts
 * with an underscore is applied.
 */
public class RecipeManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Pattern RECIPE_FILE = Pattern.compile("data/([^/]+)/recipes/(.+)\\.json");
    private Map<ResourceLocation, Recipe<?>> recipes;

    /** Reads every recipe file on the class path (on first use, once the serializers are registered). */
    private Map<ResourceLocation, Recipe<?>> recipes() {
        if (recipes != null) return recipes;
        Map<ResourceLocation, Recipe<?>> out = new LinkedHashMap<>();
        ResourceProvider.forEachJson("data", true, (path, r) -> {
            try { read(path, r, out); } catch (RuntimeException e) { LOGGER.error("Couldn't read recipe {}", path, e); }
        });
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
}
