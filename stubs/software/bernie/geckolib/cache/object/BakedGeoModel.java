// Stand-in for GeckoLib's BakedGeoModel: the bone tree read from a Bedrock geometry JSON on the class path.
package software.bernie.geckolib.cache.object;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;

public final class BakedGeoModel {
    // Face name, normal, then the corners top-right, top-left, bottom-left, bottom-right seen from outside (bits x,y,z: 1 = max side).
    private static final String[] FACES = {"north", "south", "east", "west", "up", "down"};
    private static final int[][] NORMALS = {{0, 0, -1}, {0, 0, 1}, {1, 0, 0}, {-1, 0, 0}, {0, 1, 0}, {0, -1, 0}};
    private static final int[][] CORNERS = {{2, 6, 4, 0}, {7, 3, 1, 5}, {6, 7, 5, 4}, {3, 2, 0, 1}, {6, 2, 3, 7}, {0, 4, 5, 1}};

    private final List<GeoBone> topLevelBones = new ArrayList<>();
    private final Map<String, GeoBone> bones = new LinkedHashMap<>();

    public List<GeoBone> topLevelBones() { return topLevelBones; }
    public Optional<GeoBone> getBone(String name) { return Optional.ofNullable(bones.get(name)); }
    public Collection<GeoBone> getBones() { return bones.values(); }

    /** JSON at assets/<namespace>/<path> on the class path, or null when there is none. */
    public static JsonObject readAsset(ResourceLocation location) {
        String path = "assets/" + location.m_135827_() + "/" + location.m_135815_();
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = BakedGeoModel.class.getClassLoader();
        try (InputStream in = cl.getResourceAsStream(path)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("Unreadable JSON at " + path, e);
        }
    }

    public static BakedGeoModel load(ResourceLocation location) {
        JsonObject json = readAsset(location);
        if (json == null || !json.has("minecraft:geometry"))
            throw new IllegalStateException("No geo model at assets/" + location.m_135827_() + "/" + location.m_135815_());
        JsonObject geo = json.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
        JsonObject desc = geo.has("description") ? geo.getAsJsonObject("description") : new JsonObject();
        float tw = desc.has("texture_width") ? desc.get("texture_width").getAsFloat() : 16;
        float th = desc.has("texture_height") ? desc.get("texture_height").getAsFloat() : 16;
        BakedGeoModel model = new BakedGeoModel();
        Map<String, JsonObject> byName = new LinkedHashMap<>();
        if (geo.has("bones")) for (JsonElement b : geo.getAsJsonArray("bones")) byName.put(b.getAsJsonObject().get("name").getAsString(), b.getAsJsonObject());
        for (String name : byName.keySet()) model.bake(name, byName, tw, th);
        return model;
    }

    private GeoBone bake(String name, Map<String, JsonObject> byName, float tw, float th) {
        GeoBone done = bones.get(name);
        if (done != null) return done;
        JsonObject b = byName.get(name);
        GeoBone parent = b.has("parent") && byName.containsKey(b.get("parent").getAsString())
                ? bake(b.get("parent").getAsString(), byName, tw, th) : null;
        float[] p = vec(b, "pivot"), r = vec(b, "rotation");
        GeoBone bone = new GeoBone(name, -p[0], p[1], p[2], rad(-r[0]), rad(-r[1]), rad(r[2]));
        bones.put(name, bone);
        (parent == null ? topLevelBones : parent.getChildBones()).add(bone);
        double boneInflate = b.has("inflate") ? b.get("inflate").getAsDouble() : 0;
        boolean boneMirror = b.has("mirror") && b.get("mirror").getAsBoolean();
        if (b.has("cubes")) for (JsonElement c : b.getAsJsonArray("cubes"))
            bone.getCubes().add(cube(c.getAsJsonObject(), boneInflate, boneMirror, tw, th));
        return bone;
    }

    private static GeoCube cube(JsonObject c, double boneInflate, boolean boneMirror, float tw, float th) {
        float[] o = vec(c, "origin"), s = vec(c, "size"), p = vec(c, "pivot"), r = vec(c, "rotation");
        float inf = (float) (c.has("inflate") ? c.get("inflate").getAsDouble() : boneInflate);
        boolean mirror = c.has("mirror") ? c.get("mirror").getAsBoolean() : boneMirror;
        // Minecraft space mirrors x; coordinates in blocks.
        float[] min = {-(o[0] + s[0] + inf) / 16, (o[1] - inf) / 16, (o[2] - inf) / 16};
        float[] max = {-(o[0] - inf) / 16, (o[1] + s[1] + inf) / 16, (o[2] + s[2] + inf) / 16};
        JsonElement uvEl = c.get("uv");
        float w = s[0], h = s[1], d = s[2];
        Map<String, float[]> rects = new HashMap<>();
        if (uvEl != null && uvEl.isJsonObject()) {
            for (String f : FACES) {
                JsonObject face = uvEl.getAsJsonObject().getAsJsonObject(f);
                if (face == null) continue;
                float[] uv = vec(face, "uv"), size = vec(face, "uv_size");
                rects.put(f, new float[] {uv[0], uv[1], size[0], size[1]});
            }
        } else {
            float u = 0, v = 0;
            if (uvEl != null && uvEl.isJsonArray()) { u = uvEl.getAsJsonArray().get(0).getAsFloat(); v = uvEl.getAsJsonArray().get(1).getAsFloat(); }
            rects.put("north", new float[] {u + d, v + d, w, h});
            rects.put("south", new float[] {u + 2 * d + w, v + d, w, h});
            rects.put("east", new float[] {u, v + d, d, h});
            rects.put("west", new float[] {u + d + w, v + d, d, h});
            rects.put("up", new float[] {u + d, v, w, d});
            rects.put("down", new float[] {u + d + w, v, w, d});
        }
        List<GeoCube.Quad> quads = new ArrayList<>();
        for (int f = 0; f < 6; f++) {
            float[] rect = rects.get(FACES[f]);
            if (rect == null) continue;
            float[] pos = new float[12];
            for (int i = 0; i < 4; i++) {
                int bits = CORNERS[f][i];
                pos[i * 3] = (bits & 4) != 0 ? max[0] : min[0];
                pos[i * 3 + 1] = (bits & 2) != 0 ? max[1] : min[1];
                pos[i * 3 + 2] = (bits & 1) != 0 ? max[2] : min[2];
            }
            float u0 = rect[0] / tw, u1 = (rect[0] + rect[2]) / tw, v0 = rect[1] / th, v1 = (rect[1] + rect[3]) / th;
            if (mirror) { float t = u0; u0 = u1; u1 = t; }
            quads.add(new GeoCube.Quad(pos, new float[] {u1, v0, u0, v0, u0, v1, u1, v1},
                    new Vector3f(NORMALS[f][0], NORMALS[f][1], NORMALS[f][2])));
        }
        return new GeoCube(quads.toArray(new GeoCube.Quad[0]), new Vector3f(-p[0] / 16, p[1] / 16, p[2] / 16),
                new Vector3f(rad(-r[0]), rad(-r[1]), rad(r[2])), new Vector3f(w, h, d), inf);
    }

    private static float rad(float degrees) { return (float) Math.toRadians(degrees); }

    private static float[] vec(JsonObject o, String key) {
        JsonArray a = o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : null;
        float[] out = new float[3];
        if (a != null) for (int i = 0; i < Math.min(3, a.size()); i++) out[i] = a.get(i).getAsFloat();
        return out;
    }
}
