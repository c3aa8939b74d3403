// Stand-in for Minecraft's RenderStateShard: named pieces of render state with setup/clear actions.
package net.minecraft.client.renderer;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public abstract class RenderStateShard {
    protected final String name;
    private final Runnable setup;
    private final Runnable clear;

    public RenderStateShard(String name, Runnable setup, Runnable clear) {
        this.name = name;
        this.setup = setup;
        this.clear = clear;
    }

    public void m_110185_() { setup.run(); }

    public void m_110188_() { clear.run(); }

    @Override public String toString() { return name; }

    public static class ShaderStateShard extends RenderStateShard {
        public final Supplier<ShaderInstance> shader;

        public ShaderStateShard(Supplier<ShaderInstance> shader) {
            super("shader", () -> com.mojang.blaze3d.systems.RenderSystem.setShader(shader), () -> {});
            this.shader = shader;
        }
    }

    public static class TextureStateShard extends RenderStateShard {
        public final ResourceLocation texture;

        /**
         * blur and mipmap are ignored, whereas the game's shard also sets texture filtering from
         * them.
         */
        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            super("texture", () -> com.mojang.blaze3d.systems.RenderSystem.setShaderTexture(0, texture), () -> {});
            this.texture = texture;
        }

        @Override public String toString() { return "texture[" + texture + "]"; }
    }

    public static class TransparencyStateShard extends RenderStateShard {
        public TransparencyStateShard(String name, Runnable setup, Runnable clear) { super(name, setup, clear); }
    }

    /** A shard that is on or off. */
    public static class BooleanStateShard extends RenderStateShard {
        public final boolean enabled;

        /**
         * Setup and clear are empty, so cull, lightmap and overlay shards change no state, unlike
         * the game's.
         */
        public BooleanStateShard(String name, boolean enabled) {
            super(name, () -> {}, () -> {});
            this.enabled = enabled;
        }

        @Override public String toString() { return name + "[" + enabled + "]"; }
    }

    public static class CullStateShard extends BooleanStateShard {
        public CullStateShard(boolean cull) { super("cull", cull); }
    }

    public static class LightmapStateShard extends BooleanStateShard {
        public LightmapStateShard(boolean lightmap) { super("lightmap", lightmap); }
    }

    public static class OverlayStateShard extends BooleanStateShard {
        public OverlayStateShard(boolean overlay) { super("overlay", overlay); }
    }

    public static class WriteMaskStateShard extends RenderStateShard {
        /**
         * The color flag is ignored, whereas the game's shard also masks colour writes when it is
         * false.
         */
        public WriteMaskStateShard(boolean color, boolean depth) {
            super("write_mask", () -> { if (!depth) com.mojang.blaze3d.systems.RenderSystem.depthMask(false); },
                    () -> { if (!depth) com.mojang.blaze3d.systems.RenderSystem.depthMask(true); });
        }
    }

    public static class DepthTestStateShard extends RenderStateShard {
        public DepthTestStateShard(String name, int function) {
            super("depth_test", () -> com.mojang.blaze3d.systems.RenderSystem.depthFunc(function),
                    () -> com.mojang.blaze3d.systems.RenderSystem.depthFunc(515));
        }
    }
}
