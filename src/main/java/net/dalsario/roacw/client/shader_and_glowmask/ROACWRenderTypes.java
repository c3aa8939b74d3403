/*
 * Builds and caches the render types used for glowing entity layers: an additive eyes layer,
 * emissive layers that either write depth or write colour only, and outline layers with or without
 * back-face culling. Each public factory keeps its own concurrent cache keyed by texture, so there
 * is one RenderType per texture and variant. The emissive layers share one shader shard whose
 * supplier runs when the state is applied, choosing per draw between a game shader and the mod's
 * own shader. That choice comes from the nested IrisCompat helper, which looks up the shader-pack
 * API by reflection once and caches the result.
 */
package net.dalsario.roacw.client.shader_and_glowmask;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexSorting;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModList;
import org.lwjgl.opengl.GL11;

public final class ROACWRenderTypes {
    private ROACWRenderTypes() {}

    /**
     * One cache per factory because each builds a different state for the same texture;
     * computeIfAbsent builds at most one type per key even with concurrent callers.
     */
    private static final Map<ResourceLocation, RenderType> GLOW_DEPTH_WRITE_CACHE = new ConcurrentHashMap<>();
    private static final Map<ResourceLocation, RenderType> GLOW_COLOR_ONLY_CACHE = new ConcurrentHashMap<>();
    private static final Map<ResourceLocation, RenderType> OUTLINE_CACHE = new ConcurrentHashMap<>();
    private static final Map<ResourceLocation, RenderType> OUTLINE_NO_CULL_CACHE = new ConcurrentHashMap<>();
    private static final Map<ResourceLocation, RenderType> EYES_NO_CULL_CACHE = new ConcurrentHashMap<>();

    // Shared shader shard reused by all emissive cutout layers.
    // With an active Iris/Oculus shader pack outside GUI rendering, the vanilla shader is used
    // so the pack can handle it; otherwise our own emissive cutout shader is used.
    public static final RenderStateShard.ShaderStateShard EMISSIVE_CUTOUT_SHADER =
            new RenderStateShard.ShaderStateShard(
                    () -> IrisCompat.isShaderPackActive() && !isGuiProjection()
                            ? GameRenderer.m_234223_()
                            : ROACWShaders.emissiveCutoutShader);

    /**
     * Treats orthographic Z vertex sorting as GUI rendering.
     */
    private static boolean isGuiProjection() {
        // Compares by identity with that static sorting instance, so any other sorting in effect,
        // such as during world rendering, counts as non-GUI.
        return RenderSystem.getVertexSorting() == VertexSorting.f_276633_;
    }

    /**
     * Plain alpha blending shared by the colour-only and outline layers; the clear step turns
     * blending off and restores the default function so later draws are unaffected.
     */
    private static final RenderStateShard.TransparencyStateShard TRANSLUCENT_TRANSPARENCY =
            new RenderStateShard.TransparencyStateShard(
                    "roacw_translucent_transparency",
                    () -> {
                        RenderSystem.enableBlend();
                        // With source alpha 0.25 the result is 0.25 of the texel plus 0.75 of what
                        // is already drawn.
                        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
                    },
                    () -> {
                        RenderSystem.disableBlend();
                        RenderSystem.defaultBlendFunc();
                    }
            );

    /**
     * These shards are created once and shared by every type built below, rather than per texture.
     */
    private static final RenderStateShard.CullStateShard NO_CULL = new RenderStateShard.CullStateShard(false);
    private static final RenderStateShard.CullStateShard CULL = new RenderStateShard.CullStateShard(true);
    /**
     * Emissive layers switch the lightmap off so world light levels are not applied through it.
     */
    private static final RenderStateShard.LightmapStateShard NO_LIGHTMAP = new RenderStateShard.LightmapStateShard(false);
    private static final RenderStateShard.OverlayStateShard OVERLAY = new RenderStateShard.OverlayStateShard(true);

    /**
     * The first flag enables colour writes and the second depth writes, so COLOR_ONLY_WRITE draws
     * glow without hiding geometry drawn after it.
     */
    private static final RenderStateShard.WriteMaskStateShard COLOR_DEPTH_WRITE = new RenderStateShard.WriteMaskStateShard(true, true);
    private static final RenderStateShard.WriteMaskStateShard COLOR_ONLY_WRITE = new RenderStateShard.WriteMaskStateShard(true, false);

    /**
     * Passes fragments at less than or equal to the stored depth, so an outline lying exactly on
     * its model's surface still draws.
     */
    private static final RenderStateShard.DepthTestStateShard LEQUAL_DEPTH_TEST = new RenderStateShard.DepthTestStateShard("lequal", GL11.GL_LEQUAL);
    // Eyes layers use the vanilla eyes shader.
    private static final RenderStateShard.ShaderStateShard EYES_SHADER = new RenderStateShard.ShaderStateShard(GameRenderer::m_172700_);
    /**
     * Additive blending: a texel with alpha 0.5 and red 0.8 adds 0.4 to the scene's red, so these
     * layers can only brighten what is behind them.
     */
    private static final RenderStateShard.TransparencyStateShard ADDITIVE_TRANSPARENCY =
            new RenderStateShard.TransparencyStateShard(
                    "roacw_additive_transparency",
                    () -> {
                        RenderSystem.enableBlend();
                        // Add texture colour directly to the scene.
                        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
                    },
                    () -> {
                        RenderSystem.disableBlend();
                        RenderSystem.defaultBlendFunc();
                    }
            );

    /**
     * Eyes layer with additive blending and no culling.
     */
    public static RenderType eyesNoCull(ResourceLocation texture) {
        // The builder lambda runs only for a texture not yet cached; a null texture makes
        // ConcurrentHashMap throw.
        return EYES_NO_CULL_CACHE.computeIfAbsent(texture, tex -> {
            // Unlike the emissive variants, no lightmap or overlay shard is set here.
            RenderType.CompositeState state = RenderType.CompositeState.m_110628_()
                    .m_173292_(EYES_SHADER)
                    .m_173290_(new RenderStateShard.TextureStateShard(tex, false, false))
                    .m_110685_(ADDITIVE_TRANSPARENCY)
                    .m_110661_(NO_CULL)
                    .m_110687_(COLOR_ONLY_WRITE)
                    .m_110691_(false);

            // Each variant registers under a fixed name whatever the texture, so the name
            // identifies the variant, not the texture.
            return RenderType.m_173215_(
                    "roacw_eyes_no_cull",
                    DefaultVertexFormat.f_85812_,
                    VertexFormat.Mode.QUADS,
                    256,
                    false,
                    true,
                    state
            );
        });
    }

    public static RenderType entityTranslucentEmissiveDepthWrite(ResourceLocation texture) {
        // The only variant that writes depth, so geometry behind the glow drawn later is hidden;
        // its transparency shard is created inside the lambda, once per cached texture.
        return GLOW_DEPTH_WRITE_CACHE.computeIfAbsent(texture, tex -> {
            RenderType.CompositeState state = RenderType.CompositeState.m_110628_()
                    .m_173292_(EMISSIVE_CUTOUT_SHADER)
                    .m_173290_(new RenderStateShard.TextureStateShard(tex, false, false))
                    .m_110685_(new RenderStateShard.TransparencyStateShard(
                            "roacw_emissive_transparency",
                            () -> {
                                // For a texel with alpha 0.5 over a destination alpha of 1, colour
                                // becomes half texel plus half destination, while alpha becomes
                                // 0.5 plus 0.5 times 1, i.e. 1, so stored alpha never drops.
                                RenderSystem.enableBlend();
                                // Colour scales with source alpha; alpha is blended separately.
                                RenderSystem.blendFuncSeparate(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                                        GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
                            },
                            () -> {
                                RenderSystem.disableBlend();
                                RenderSystem.defaultBlendFunc();
                            }
                    ))
                    .m_110661_(NO_CULL)
                    .m_110671_(NO_LIGHTMAP)
                    .m_110677_(OVERLAY)
                    .m_110687_(COLOR_DEPTH_WRITE)
                    .m_110691_(false);

            return RenderType.m_173215_(
                    "roacw_entity_emissive_depth_write",
                    DefaultVertexFormat.f_85812_,
                    VertexFormat.Mode.QUADS,
                    256,
                    false,
                    true,
                    state
            );
        });
    }

    /**
     * Matches entityTranslucentEmissiveOutlineNoCull except that no depth-test shard is set, along
     * with a different name.
     */
    public static RenderType entityTranslucentEmissiveColorOnly(ResourceLocation texture) {
        return GLOW_COLOR_ONLY_CACHE.computeIfAbsent(
                texture,
                tex -> {
                    RenderType.CompositeState state = RenderType.CompositeState.m_110628_()
                            .m_173292_(EMISSIVE_CUTOUT_SHADER)
                            .m_173290_(new RenderStateShard.TextureStateShard(tex, false, false))
                            .m_110685_(TRANSLUCENT_TRANSPARENCY)
                            .m_110661_(NO_CULL)
                            .m_110671_(NO_LIGHTMAP)
                            .m_110677_(OVERLAY)
                            .m_110687_(COLOR_ONLY_WRITE)
                            .m_110691_(true);

                    return RenderType.m_173215_(
                            "roacw_entity_translucent_emissive_color_only",
                            DefaultVertexFormat.f_85812_,
                            VertexFormat.Mode.QUADS,
                            256,
                            true,
                            true,
                            state
                    );
                }
        );
    }

    /**
     * Outline layer with depth testing and back-face culling, using the emissive cutout shader.
     */
    public static RenderType entityTranslucentEmissiveOutline(ResourceLocation texture) {
        // Differs from entityTranslucentEmissiveOutlineNoCull only in culling and name, so back
        // faces of the outline mesh are dropped here.
        return OUTLINE_CACHE.computeIfAbsent(texture, tex -> {
            RenderType.CompositeState state = RenderType.CompositeState.m_110628_()
                    .m_173292_(EMISSIVE_CUTOUT_SHADER)
                    .m_173290_(new RenderStateShard.TextureStateShard(tex, false, false))
                    .m_110685_(TRANSLUCENT_TRANSPARENCY)
                    .m_110663_(LEQUAL_DEPTH_TEST)
                    .m_110661_(CULL)
                    .m_110671_(NO_LIGHTMAP)
                    .m_110677_(OVERLAY)
                    .m_110687_(COLOR_ONLY_WRITE)
                    .m_110691_(true);

            return RenderType.m_173215_(
                    "roacw_entity_translucent_emissive_outline",
                    DefaultVertexFormat.f_85812_,
                    VertexFormat.Mode.QUADS,
                    256,
                    true,
                    true,
                    state
            );
        });
    }

    /**
     * Same state as entityTranslucentEmissiveOutline but with NO_CULL, so both sides of each quad
     * draw.
     */
    public static RenderType entityTranslucentEmissiveOutlineNoCull(ResourceLocation texture) {
        return OUTLINE_NO_CULL_CACHE.computeIfAbsent(
                texture,
                tex -> {
                    RenderType.CompositeState state = RenderType.CompositeState.m_110628_()
                            .m_173292_(EMISSIVE_CUTOUT_SHADER)
                            .m_173290_(new RenderStateShard.TextureStateShard(tex, false, false))
                            .m_110685_(TRANSLUCENT_TRANSPARENCY)
                            .m_110663_(LEQUAL_DEPTH_TEST)
                            .m_110661_(NO_CULL)
                            .m_110671_(NO_LIGHTMAP)
                            .m_110677_(OVERLAY)
                            .m_110687_(COLOR_ONLY_WRITE)
                            .m_110691_(true);

                    return RenderType.m_173215_(
                            "roacw_entity_translucent_emissive_outline_no_cull",
                            DefaultVertexFormat.f_85812_,
                            VertexFormat.Mode.QUADS,
                            256,
                            true,
                            true,
                            state
                    );
                }
        );
    }

    /**
     * Resolves the shader-pack API lazily on first query and keeps the result in static fields,
     * including a failed lookup, which leaves both fields null.
     */
    private static final class IrisCompat {
        /**
         * Tried in order; the first class that loads and exposes both methods is used.
         */
        private static final String[] API_CLASS_NAMES = {
                "net.irisshaders.iris.api.v0.IrisApi",
                "net.coderbot.iris.api.v0.IrisApi"
        };

        private static boolean resolved;
        private static Object apiInstance;
        private static Method isShaderPackInUse;

        private static void resolve() {
            // Set before any lookup, so a failing lookup is never retried on later queries.
            resolved = true;

            // Only the oculus mod id is checked; without that mod the method stays null and
            // isShaderPackActive always returns false.
            if (!ModList.get().isLoaded("oculus")) {
                return;
            }

            for (String className : API_CLASS_NAMES) {
                try {
                    // Passing false loads the class without running its static initialiser while
                    // probing.
                    Class<?> apiClass = Class.forName(className, false, ROACWRenderTypes.class.getClassLoader());
                    Object instance = apiClass.getMethod("getInstance").invoke(null);
                    Method method = apiClass.getMethod("isShaderPackInUse");
                    // Both fields are assigned only after every lookup has succeeded, so they are
                    // set together or not at all.
                    apiInstance = instance;
                    isShaderPackInUse = method;
                    return;
                } catch (ClassNotFoundException | NoSuchMethodException ignored) {
                    // Try the next known Iris API package.
                } catch (IllegalAccessException | InvocationTargetException | LinkageError ignored) {
                    // Any other reflective failure ends probing at once, leaving the helper
                    // reporting no shader pack.
                    return;
                }
            }
        }

        static boolean isShaderPackActive() {
            // The first call resolves; later calls reuse the cached method.
            if (!resolved) {
                resolve();
            }

            if (isShaderPackInUse == null) {
                return false;
            }

            try {
                // Boolean.TRUE.equals turns a null or non-boolean result into false.
                return Boolean.TRUE.equals(isShaderPackInUse.invoke(apiInstance));
            } catch (IllegalAccessException | InvocationTargetException ignored) {
                // A failed call counts as no shader pack, so that draw uses the mod's own emissive
                // shader.
                return false;
            }
        }
    }
}
