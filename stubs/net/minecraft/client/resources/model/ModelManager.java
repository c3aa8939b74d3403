// Stand-in for Minecraft's ModelManager: bakes models from assets/<ns>/models/<path>.json (item models and the extra ones registered); others resolve to the missing model (a roacw one is logged).
package net.minecraft.client.resources.model;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.loading.GameHost;

public class ModelManager {
    private record Baked(ResourceLocation location, ResourceLocation texture, boolean customRenderer) implements BakedModel {}

    private final BakedModel missing = new Baked(new ResourceLocation("minecraft", "builtin/missing"), null, false);
    private final Set<ResourceLocation> additional = new LinkedHashSet<>();
    private final Map<ResourceLocation, BakedModel> baked = new ConcurrentHashMap<>();

    /** Models baked besides the item ones: the set Forge's ModelEvent.RegisterAdditional fills. */
    public Set<ResourceLocation> additional() { return additional; }

    public BakedModel m_119409_() { return missing; }

    /** Item models: "ns:path#inventory" reads models/item/path.json. */
    public BakedModel m_119422_(ModelResourceLocation id) {
        return baked.computeIfAbsent(id, k -> load(new ResourceLocation(id.m_135827_(), "item/" + id.m_135815_())));
    }

    /** An additional model by its plain id; unregistered ids give the missing model. */
    public BakedModel getModel(ResourceLocation id) {
        if (id instanceof ModelResourceLocation m) return m_119422_(m);
        if (!additional.contains(id)) return missing;
        return baked.computeIfAbsent(id, this::load);
    }

    /**
     * Only layer0 and a builtin/entity parent are read, following parents at most 16 deep.
     * Elements, display transforms, overrides and further layers are ignored, unlike the real
     * baker, so block-shaped item models still come out as a flat card.
     */
    private BakedModel load(ResourceLocation id) {
        JsonObject json = read(id);
        if (json == null) {
            GameHost.missing("model", id, "/assets/" + id.m_135827_() + "/models/" + id.m_135815_() + ".json");
            return missing;
        }
        ResourceLocation texture = null;
        boolean custom = false;
        for (int depth = 0; json != null && depth < 16; depth++) {
            if (texture == null && json.has("textures") && json.getAsJsonObject("textures").has("layer0"))
                texture = parse(json.getAsJsonObject("textures").get("layer0").getAsString());
            if (!json.has("parent")) break;
            String parent = json.get("parent").getAsString();
            if (parent.equals("builtin/entity") || parent.equals("minecraft:builtin/entity")) { custom = true; break; }
            json = read(parse(parent));
        }
        if (texture != null) TextureAtlas.of(TextureAtlas.f_118259_).m_118316_(texture); // stitched into the atlas when baked
        return new Baked(id, texture, custom);
    }

    private static ResourceLocation parse(String s) {
        int i = s.indexOf(':');
        return i < 0 ? new ResourceLocation("minecraft", s) : new ResourceLocation(s.substring(0, i), s.substring(i + 1));
    }

    private static JsonObject read(ResourceLocation id) {
        try (InputStream in = ModelManager.class.getResourceAsStream("/assets/" + id.m_135827_() + "/models/" + id.m_135815_() + ".json")) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }
}
