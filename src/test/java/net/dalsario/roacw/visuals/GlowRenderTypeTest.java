/*
 * Renders two Virili and checks the render type that the glow layer uses. The test finds that type
 * by name in the first render and expects the very same instance in the second render. It also
 * expects that instance back from the render-type factory for its texture, expects it to use the
 * mod's emissive cutout shader, and expects it to carry as many vertices as the base model.
 */
package net.dalsario.roacw.visuals;

import static org.junit.jupiter.api.Assertions.*;

import net.dalsario.roacw.client.shader_and_glowmask.ROACWRenderTypes;
import net.dalsario.roacw.client.shader_and_glowmask.ROACWShaders;
import net.dalsario.roacw.registeries.ROACWEntityRegistry;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.fml.loading.GameHost;
import org.junit.jupiter.api.Test;

/** Job K3: the emissive render types, built once per texture over the mod's shader, drawn by a glow layer. */
class GlowRenderTypeTest {
    /**
     * The glow type is found in the buffer by this name, so renaming the render type breaks the
     * lookup on the first render.
     */
    static final String GLOW = "roacw_entity_emissive_depth_write";

    @Test
    void glowLayerDrawsThroughOneEmissiveTypePerTexture() {
        GameHost.World w = GameHost.boot().newWorld();
        Entity a = ROACWEntityRegistry.VIRILI.get().m_20615_(w.level), b = ROACWEntityRegistry.VIRILI.get().m_20615_(w.level);
        b.m_6034_(4, 0, 0);
        w.level.m_7967_(a);
        w.level.m_7967_(b);
        MultiBufferSource.BufferSource first = w.render(a), second = w.render(b);

        // orElseThrow fails the test if the first Virili's render used no type of that name.
        RenderType glow = first.renderTypes().stream().filter(rt -> rt.name().equals(GLOW)).findFirst().orElseThrow();
        // Compared by identity: if a new type were built on every render, the second Virili would
        // hold a different instance and this would fail.
        assertTrue(second.renderTypes().stream().anyMatch(rt -> rt == glow));
        assertSame(glow, ROACWRenderTypes.entityTranslucentEmissiveDepthWrite(glow.texture()));
        // Checked first because assertSame below would also pass if the shader and the type's
        // shader were both null.
        assertNotNull(ROACWShaders.emissiveCutoutShader);
        assertSame(ROACWShaders.emissiveCutoutShader, glow.state().shader.shader.get());
        // The layer redraws the whole model: as many glow vertices as base ones.
        RenderType base = first.renderTypes().get(0);
        // The buffer's first render type is taken as the base model's, so it must be a different
        // type from the glow.
        assertNotSame(glow, base);
        assertEquals(first.vertices(base).size(), first.vertices(glow).size());
    }
}
