/*
 * Equips curios with Wear.put, renders the local player into a recording buffer, and counts
 * vertices per texture to check each worn renderer. Every drawn model here is one 24-vertex cube,
 * so counts are multiples of 24. Taking a curio off, or swapping it in its slot, is checked by
 * rendering again and watching the count drop.
 */
package net.dalsario.roacw.curios;

import static net.dalsario.roacw.Steps.*;
import static net.dalsario.roacw.curios.Wear.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.BufferBuilder;
import java.util.List;
import net.dalsario.roacw.registeries.ROACWItemRegistry;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.GameHost;
import org.junit.jupiter.api.Test;

/** Jobs I7 and I8: worn curios are drawn on their wearer by the renderers registered with Curios (one 24-vertex cube each here). */
class WornRenderTest {
    /**
     * Averages the x of the given vertices; average().orElseThrow() throws on an empty list, so
     * callers must pass at least one cube.
     */
    private static double meanX(List<BufferBuilder.Vertex> vertices) {
        return vertices.stream().mapToDouble(v -> v.x).average().orElseThrow();
    }

    @Test
    void sheathGauntletsAndCurseAreRegisteredWornAndDrawn() {
        GameHost.World w = world();
        put(w, "hands", 0, ROACWItemRegistry.ELEMENTAL_GAUNTLET);
        put(w, "hands", 1, ROACWItemRegistry.ELEMENTAL_GAUNTLET);
        put(w, "body", 0, ROACWItemRegistry.STASIS_CURSE);
        put(w, "belt", 0, ROACWItemRegistry.BURST_SHEATH);

        MultiBufferSource.BufferSource worn = w.render(w.localPlayer);
        // Gathers the gauntlet vertices in buffer order, so the first 24 belong to one cube and
        // the next 24 to the other.
        var gauntlets = worn.renderTypes().stream().filter(rt -> String.valueOf(rt.texture()).endsWith("/elemental_gauntlet.png"))
                .flatMap(rt -> worn.vertices(rt).stream()).toList();
        assertEquals(48, gauntlets.size(), "one on each arm");
        // The two cubes' mean x must differ by more than 0.1, which shows each arm gets its own
        // gauntlet rather than two drawn in one place.
        assertNotEquals(meanX(gauntlets.subList(0, 24)), meanX(gauntlets.subList(24, 48)), 0.1);
        assertEquals(24, drawn(worn, "stasis_curse"));
        // The worn sheath draws nothing on the player, yet rendered as a GUI item it draws its 24
        // vertices, so the texture itself is there.
        assertEquals(0, drawn(worn, "burst_sheath"), "the sheath has no worn renderer");
        assertEquals(24, drawn(w.renderItem(new ItemStack(ROACWItemRegistry.BURST_SHEATH.get()), ItemDisplayContext.GUI), "burst_sheath"));

        // Emptying the second hand slot leaves a single gauntlet, 24 vertices.
        put(w, "hands", 1, null);
        assertEquals(24, drawn(w.render(w.localPlayer), "elemental_gauntlet"));
    }

    @Test
    void wingsQuiverTalismanAndArtifactAreDrawnOnTheWearer() {
        GameHost.World w = world();
        put(w, "back", 0, ROACWItemRegistry.WINGS_OF_REBIRTH);
        put(w, "necklace", 0, ROACWItemRegistry.ETHEREAL_TALISMAN);
        put(w, "charm", 0, ROACWItemRegistry.ELDRITCH_SOUL_ARTIFACT);
        MultiBufferSource.BufferSource worn = w.render(w.localPlayer);
        assertEquals(24, drawn(worn, "wings_of_rebirth"));
        assertEquals(24, drawn(worn, "ethereal_talisman"));
        // The talisman and the artifact each draw a second cube with their glowmask texture.
        assertEquals(24, drawn(worn, "ethereal_talisman_glowmask"));
        assertEquals(24, drawn(worn, "eldritch_soul_artifact"));
        assertEquals(24, drawn(worn, "eldritch_soul_artifact_glowmask"));

        // The quiver goes into the back slot the wings held, so the wings' count falls to 0.
        put(w, "back", 0, ROACWItemRegistry.ELEMENTAL_QUIVER);
        worn = w.render(w.localPlayer);
        assertEquals(0, drawn(worn, "wings_of_rebirth"));
        assertEquals(24, drawn(worn, "elemental_quiver"));
        assertEquals(24, drawn(worn, "elemental_quiver_glowmask"));
    }
}
