package net.dalsario.roacw.mobs;

import static net.dalsario.roacw.Steps.*;
import static org.junit.jupiter.api.Assertions.*;

import net.dalsario.roacw.entity.mob.earthen_paladin.EarthenPaladinEntity;
import net.dalsario.roacw.entity.spells.earthly_virtue.EarthlyVirtueAoE;
import net.dalsario.roacw.entity.spells.earthly_virtue.EarthlyVirtueShards;
import net.dalsario.roacw.entity.spells.impaling_column.ImpalingColumnShards;
import net.dalsario.roacw.registeries.ROACWEntityRegistry;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.fml.loading.GameHost;
import org.junit.jupiter.api.Test;

/** Job G5: Earthly Virtue's area hurts and raises its shards; both kinds of shards are drawn risen, tilted and scaled. */
class SpellShardsTest {
    /** Lowest and highest vertex drawn for the entity (the camera looks level, so heights are untouched by it). */
    private static double[] heights(GameHost.World w, Entity e) {
        MultiBufferSource.BufferSource drawn = w.render(e);
        // -MAX_VALUE is used because Double.MIN_VALUE is the smallest positive double, not the
        // most negative.
        double lo = Double.MAX_VALUE, hi = -Double.MAX_VALUE;
        for (RenderType type : drawn.renderTypes()) {
            for (var v : drawn.vertices(type)) { lo = Math.min(lo, v.y); hi = Math.max(hi, v.y); }
        }
        return new double[] {lo, hi};
    }

    @Test
    void earthlyVirtueHurtsWhatStandsInItAndItsShardsRiseAndSink() {
        GameHost.World w = world();
        // (0.5, 6) is 1 block from the area's centre at (0, 5), inside radius 2.
        EarthenPaladinEntity inside = spawn(w, ROACWEntityRegistry.EARTHEN_PALADIN.get(), 0.5, 6);
        EarthlyVirtueAoE aoe = new EarthlyVirtueAoE(ROACWEntityRegistry.EARTHLY_VIRTUE.get(), w.level);
        aoe.m_5602_(w.player);
        aoe.setRadius(2);
        aoe.setDamage(5);
        aoe.m_7678_(0, 0, 5, 0, 0);
        w.level.m_7967_(aoe);
        w.tick();
        // Indirect magic passes its 10 armour.
        assertEquals(55F, inside.m_21223_(), 1e-4);
        // The area itself draws nothing. Only its shards are drawn.
        assertEquals(0, w.render(aoe).vertexCount());
        EarthlyVirtueShards shards = all(w, EarthlyVirtueShards.class).get(0);
        assertEquals(aoe.m_20182_(), shards.m_20182_());
        // Raised this tick, drawn at partial tick 1: 1 tick into a 5-tick rise from 4 blocks deep; then fully risen.
        double[] rising = heights(w, shards);
        w.tick(10);
        double[] risen = heights(w, shards);
        // One fifth of the 4-block rise is done while rising, so the rest is 0.8 × 4 = 3.2.
        assertEquals(0.8 * 4, risen[0] - rising[0], 1e-4);
        // The one-block model drawn at 1.35 times its size.
        assertEquals(1.35, risen[1] - risen[0], 1e-4);
        w.tick(30);
        assertTrue(shards.m_213877_());
        assertTrue(aoe.m_213877_());
    }

    @Test
    void impalingColumnShardsAreDrawnTiltedAndScaledAsTheirDataSays() {
        GameHost.World w = world();
        ImpalingColumnShards shards = spawn(w, ROACWEntityRegistry.IMPALING_COLUMN_SHARDS.get(), 2, 2);
        EarthlyVirtueShards level = spawn(w, ROACWEntityRegistry.EARTHLY_VIRTUE_SHARDS.get(), -2, 2);
        w.tick(10);
        // Both risen; the column is drawn half a block lower, upright, at scale 1.
        double[] upright = heights(w, shards);
        // The column's lowest vertex is half a block below the level shard's.
        assertEquals(-0.5, upright[0] - heights(w, level)[0], 1e-4);
        assertEquals(1.0, upright[1] - upright[0], 1e-4);
        // Tilt and scale come with the entity's saved data: 35 degrees about its facing, twice the size.
        CompoundTag data = shards.m_20240_(new CompoundTag());
        data.m_128379_("Tilted", true);
        data.m_128350_("Scale", 2.0F);
        shards.m_20258_(data);
        double[] tilted = heights(w, shards);
        double sin = Math.sin(Math.toRadians(35)), cos = Math.cos(Math.toRadians(35));
        // 2 × cos 35° ≈ 1.638 plus sin 35° ≈ 0.574 gives about 2.212.
        assertEquals(2 * cos + sin, tilted[1] - tilted[0], 1e-4);
        // The tilt lowers the bottom by 0.5 × sin 35° ≈ 0.287.
        assertEquals(-0.5 * sin, tilted[0] - upright[0], 1e-4);
    }
}
