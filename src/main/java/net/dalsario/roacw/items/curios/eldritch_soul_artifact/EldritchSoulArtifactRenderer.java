/*
 * Draws the artifact from EldritchSoulArtifactModel through GeckoLib, with
 * EldritchSoulArtifactGlowLayer added as an extra render pass.
 */
package net.dalsario.roacw.items.curios.eldritch_soul_artifact;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class EldritchSoulArtifactRenderer extends GeoItemRenderer<EldritchSoulArtifact> {
    public EldritchSoulArtifactRenderer() {
        super(new EldritchSoulArtifactModel());
        this.addRenderLayer(new EldritchSoulArtifactGlowLayer(this));
    }
}
