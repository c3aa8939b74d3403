// Stand-in for Minecraft's RenderType: a named vertex format + mode + composite state; identity-compared, cached per texture for the built-in kinds.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;

public class RenderType extends RenderStateShard {
    private static final Map<String, RenderType> BUILT_IN = new ConcurrentHashMap<>();
    private static final TransparencyStateShard TRANSLUCENT = new TransparencyStateShard("translucent_transparency",
            () -> { RenderSystem.enableBlend(); RenderSystem.defaultBlendFunc(); }, () -> { RenderSystem.disableBlend(); RenderSystem.defaultBlendFunc(); });
    private static final TransparencyStateShard ADDITIVE = new TransparencyStateShard("additive_transparency",
            () -> { RenderSystem.enableBlend(); RenderSystem.blendFunc(com.mojang.blaze3d.platform.GlStateManager.SourceFactor.ONE, com.mojang.blaze3d.platform.GlStateManager.DestFactor.ONE); },
            () -> { RenderSystem.disableBlend(); RenderSystem.defaultBlendFunc(); });

    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private final CompositeState state;

    /**
     * bufferSize, affectsCrumbling and sortOnUpload are dropped here, whereas the game's render
     * type keeps them for buffer sizing, crumbling and sorting.
     */
    protected RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
            boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        super(name, () -> state.shards.forEach(RenderStateShard::m_110185_), () -> state.shards.forEach(RenderStateShard::m_110188_));
        this.format = format;
        this.mode = mode;
        this.state = state;
    }

    public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
            boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new RenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state);
    }

    /** Entity model, alpha-cutout, both faces drawn. */
    public static RenderType m_110458_(ResourceLocation texture) {
        return builtIn("entity_cutout_no_cull", texture, null, false, true, true);
    }

    /** Entity model, alpha-blended, both faces drawn. */
    public static RenderType m_110473_(ResourceLocation texture) {
        return builtIn("entity_translucent", texture, TRANSLUCENT, false, true, true);
    }

    /** Emissive ("eyes"): additive, no lightmap, colour only. */
    public static RenderType m_110488_(ResourceLocation texture) {
        return builtIn("eyes", texture, ADDITIVE, false, false, false);
    }

    /** Worn armour layer. */
    public static RenderType armorCutoutNoCull(ResourceLocation texture) {
        return builtIn("armor_cutout_no_cull", texture, null, false, true, true);
    }

    static RenderType builtIn(String kind, ResourceLocation texture, TransparencyStateShard transparency,
            boolean cull, boolean lightmap, boolean depthWrite) {
        // No shader shard is set, so drawing these types sets no shader, unlike the game's entity,
        // eyes and armour types, which each carry their own shader.
        return BUILT_IN.computeIfAbsent(kind + "|" + texture, k -> {
            CompositeState.CompositeStateBuilder b = CompositeState.m_110628_()
                    .m_173290_(new TextureStateShard(texture, false, false))
                    .m_110661_(new CullStateShard(cull)).m_110671_(new LightmapStateShard(lightmap))
                    .m_110677_(new OverlayStateShard(true)).m_110687_(new WriteMaskStateShard(true, depthWrite));
            if (transparency != null) b.m_110685_(transparency);
            return m_173215_(kind, DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, true, transparency != null, b.m_110691_(false));
        });
    }

    public String name() { return name; }

    public VertexFormat format() { return format; }

    public VertexFormat.Mode mode() { return mode; }

    public CompositeState state() { return state; }

    /** The texture this type binds, or null. */
    public ResourceLocation texture() { return state.texture == null ? null : state.texture.texture; }

    @Override public String toString() { return "RenderType[" + name + ":" + state + "]"; }

    /** The shards a render type sets up before drawing (null = the default state). */
    public static final class CompositeState {
        public final ShaderStateShard shader;
        public final TextureStateShard texture;
        public final TransparencyStateShard transparency;
        public final CullStateShard cull;
        public final LightmapStateShard lightmap;
        public final OverlayStateShard overlay;
        public final WriteMaskStateShard writeMask;
        public final DepthTestStateShard depthTest;
        public final boolean outline;
        final List<RenderStateShard> shards = new ArrayList<>();

        CompositeState(CompositeStateBuilder b, boolean outline) {
            shader = b.shader; texture = b.texture; transparency = b.transparency; cull = b.cull; lightmap = b.lightmap;
            overlay = b.overlay; writeMask = b.writeMask; depthTest = b.depthTest; this.outline = outline;
            for (RenderStateShard s : new RenderStateShard[]{shader, texture, transparency, cull, lightmap, overlay, writeMask, depthTest})
                if (s != null) shards.add(s);
        }

        public static CompositeStateBuilder m_110628_() { return new CompositeStateBuilder(); }

        @Override public String toString() { return shards + (outline ? "+outline" : ""); }

        public static final class CompositeStateBuilder {
            ShaderStateShard shader;
            TextureStateShard texture;
            TransparencyStateShard transparency;
            CullStateShard cull;
            LightmapStateShard lightmap;
            OverlayStateShard overlay;
            WriteMaskStateShard writeMask;
            DepthTestStateShard depthTest;

            public CompositeStateBuilder m_173292_(ShaderStateShard s) { shader = s; return this; }

            public CompositeStateBuilder m_173290_(TextureStateShard s) { texture = s; return this; }

            public CompositeStateBuilder m_110685_(TransparencyStateShard s) { transparency = s; return this; }

            public CompositeStateBuilder m_110661_(CullStateShard s) { cull = s; return this; }

            public CompositeStateBuilder m_110671_(LightmapStateShard s) { lightmap = s; return this; }

            public CompositeStateBuilder m_110677_(OverlayStateShard s) { overlay = s; return this; }

            public CompositeStateBuilder m_110687_(WriteMaskStateShard s) { writeMask = s; return this; }

            public CompositeStateBuilder m_110663_(DepthTestStateShard s) { depthTest = s; return this; }

            public CompositeState m_110691_(boolean outline) { return new CompositeState(this, outline); }
        }
    }
}
