// Stand-in for Minecraft's ShaderInstance: a core shader read from its JSON (samplers, uniforms); nothing compiled.
package net.minecraft.client.renderer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

public class ShaderInstance {
    private final String name;
    public final List<String> samplers = new ArrayList<>(), uniforms = new ArrayList<>();

    /**
     * Only sampler and uniform names are read; the format is ignored and no program is compiled,
     * unlike the game, which builds and links the shader's programs.
     */
    public ShaderInstance(ResourceProvider provider, ResourceLocation id, VertexFormat format) throws IOException {
        this.name = id.toString();
        ResourceLocation file = new ResourceLocation(id.m_135827_(), "shaders/core/" + id.m_135815_() + ".json");
        try (InputStream in = provider.open(file)) {
            if (in == null) throw new IOException("Shader not found: " + file);
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            names(json, "samplers", samplers);
            names(json, "uniforms", uniforms);
        }
    }

    /** A built-in shader (the game's own, never read from a pack here). */
    ShaderInstance(String name) { this.name = name; }

    private static void names(JsonObject json, String key, List<String> out) {
        if (!json.has(key)) return;
        JsonArray arr = json.getAsJsonArray(key);
        arr.forEach(e -> out.add(e.getAsJsonObject().get("name").getAsString()));
    }

    @Override public String toString() { return "ShaderInstance[" + name + "]"; }
}
