package net.dalsario.roacw.items.weapons.corvid_harbinger_staff;

import net.dalsario.roacw.client.shader_and_glowmask.ROACWGlowLayer;

import software.bernie.geckolib.renderer.GeoRenderer;

/**
 * Redraws the model with its texture's "_glowmask" companion through the mod's emissive render type.
 */
public class CorvidHarbingerLayer extends ROACWGlowLayer<CorvidHarbinger> {
    /**
     * Takes the renderer it is added to and adds nothing beyond the mod's shared glow layer, so
     * all glow behaviour lives in ROACWGlowLayer.
     */
    public CorvidHarbingerLayer(GeoRenderer<CorvidHarbinger> renderer) {
        super(renderer);
    }
}
