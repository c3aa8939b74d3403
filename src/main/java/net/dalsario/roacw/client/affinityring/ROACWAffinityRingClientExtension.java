package net.dalsario.roacw.client.affinityring;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * Client-side item extension for ROACW Affinity Rings
 * Applies custom renderers to ROACW affinity ring items
 */
public final class ROACWAffinityRingClientExtension implements IClientItemExtensions {
    
    /**
     * Single shared instance; each call to getCustomRenderer still builds a fresh renderer from
     * the current client state.
     */
    public static final ROACWAffinityRingClientExtension INSTANCE = new ROACWAffinityRingClientExtension();
    
    private ROACWAffinityRingClientExtension() {
        // Singleton
    }
    
    @Override
    public BlockEntityWithoutLevelRenderer getCustomRenderer() {
        // The renderer is built on demand, so it picks up whatever item renderer and model set the
        // client holds at that moment.
        Minecraft mc = Minecraft.m_91087_();
        return new ROACWAffinityRingRenderer(
            mc.m_91291_(),
            mc.m_167973_()
        );
    }
}
