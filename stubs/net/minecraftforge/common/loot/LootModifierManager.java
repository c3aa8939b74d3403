// Stand-in for Forge's LootModifierManager: reads data/forge/loot_modifiers/global_loot_modifiers.json and each listed modifier's JSON through its registered codec.
package net.minecraftforge.common.loot;

import com.google.gson.*;
import com.mojang.serialization.*;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.fml.loading.GameHost;
import net.minecraftforge.registries.ForgeRegistries;

public class LootModifierManager {
    /** One entry of a modifier's "conditions": forge:loot_table_id, minecraft:random_chance or minecraft:killed_by_player. */
    static final Codec<LootItemCondition> CONDITION_CODEC = new Codec<>() {
        public <T> DataResult<LootItemCondition> parse(DynamicOps<T> ops, T in) {
            return ops.getMap(in).flatMap(m -> field(ops, m, "condition").flatMap(ops::getStringValue).flatMap(kind -> switch (ResourceLocation.m_135820_(kind).toString()) {
                case "forge:loot_table_id" -> field(ops, m, "loot_table_id").flatMap(ops::getStringValue)
                    .map(id -> (LootItemCondition) ctx -> ResourceLocation.m_135820_(id).equals(ctx.getQueriedLootTableId()));
                case "minecraft:random_chance" -> field(ops, m, "chance").flatMap(ops::getNumberValue)
                    .map(c -> (LootItemCondition) ctx -> ctx.m_230907_().m_188501_() < c.floatValue());
                case "minecraft:killed_by_player" -> DataResult.success(ctx -> ctx.m_78936_(LootContextParams.f_81456_));
                // Any other condition type fails to decode here, while Forge decodes every
                // registered loot condition type.
                default -> DataResult.error(() -> "Unsupported loot condition " + kind);
            }));
        }
    };
    private static <T> DataResult<T> field(DynamicOps<T> ops, Map<String, T> m, String key) {
        T v = m.get(key);
        return v == null ? DataResult.error(() -> "Missing \"" + key + "\"") : DataResult.success(v);
    }
    private static Map<ResourceLocation, IGlobalLootModifier> modifiers;

    /** The modifiers in file order, loaded on first use. */
    public static synchronized Map<ResourceLocation, IGlobalLootModifier> getAllLootMods() {
        // Loads once on the first call and keeps that map, whereas Forge's manager rebuilds it on
        // every data pack reload.
        if (modifiers == null) reload();
        return modifiers;
    }

    private static void reload() {
        Map<ResourceLocation, IGlobalLootModifier> out = new LinkedHashMap<>();
        List<ResourceLocation> ids = new ArrayList<>();
        for (URL url : resources("data/forge/loot_modifiers/global_loot_modifiers.json")) {
            JsonObject json = read(url).getAsJsonObject();
            if (json.has("replace") && json.get("replace").getAsBoolean()) ids.clear();
            for (JsonElement e : json.getAsJsonArray("entries")) {
                ResourceLocation id = ResourceLocation.m_135820_(e.getAsString());
                if (!ids.contains(id)) ids.add(id);
            }
        }
        for (ResourceLocation id : ids) {
            try {
                List<URL> files = resources("data/" + id.m_135827_() + "/loot_modifiers/" + id.m_135815_() + ".json");
                if (files.isEmpty()) throw new IllegalStateException("no file");
                JsonObject json = read(files.get(files.size() - 1)).getAsJsonObject();
                ResourceLocation type = ResourceLocation.m_135820_(json.get("type").getAsString());
                Codec<? extends IGlobalLootModifier> codec = ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.get().getValue(type);
                if (codec == null) throw new IllegalStateException("unknown modifier type " + type);
                IGlobalLootModifier m = codec.parse(JsonOps.INSTANCE, json).getOrThrow(false, err -> {});
                out.put(id, m);
            } catch (RuntimeException ex) { GameHost.problem("loading loot modifier " + id, ex); }
        }
        modifiers = Collections.unmodifiableMap(out);
    }

    private static List<URL> resources(String path) {
        // Reads JSON from every matching classpath resource, where Forge reads data pack resources
        // through the resource manager.
        try { return Collections.list(LootModifierManager.class.getClassLoader().getResources(path)); }
        catch (java.io.IOException e) { throw new RuntimeException(e); }
    }
    private static JsonElement read(URL url) {
        try (var r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) { return JsonParser.parseReader(r); }
        catch (java.io.IOException e) { throw new RuntimeException("Reading " + url, e); }
    }
}
