// Stand-in for Minecraft's LootDataManager: loot tables by id, read from data/<ns>/loot_tables/<path>.json (empty when absent).
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;

public class LootDataManager {
    private final Map<ResourceLocation, LootTable> tables = new ConcurrentHashMap<>();

    /** A table whose file is missing is empty but keeps its id, so global loot modifiers still see it rolled. */
    public LootTable getLootTable(ResourceLocation id) {
        return tables.computeIfAbsent(id, k -> {
            String path = "data/" + k.m_135827_() + "/loot_tables/" + k.m_135815_() + ".json";
            try (InputStream in = LootDataManager.class.getClassLoader().getResourceAsStream(path)) {
                if (in == null) return new LootTable(k, null);
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                return new LootTable(k, json);
            } catch (Exception e) {
                // A malformed file throws here; Minecraft logs it and serves an empty table.
                throw new IllegalStateException("Could not read loot table " + k, e);
            }
        });
    }
}
