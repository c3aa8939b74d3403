/*
 * Checks a baby plaguebringer that the Virili spawns against a paladin. The baby takes the paladin
 * as its target and the player as its owner, and it waits out a spawn grace before it charges. It
 * then charges three times and is removed. Its hits are read from Play's recorded attacks,
 * filtered to those whose direct source is a baby. A second baby, whose target is killed, must
 * make no charge even while the owner has minis out.
 */
package net.dalsario.roacw.plaguesummons;

import static net.dalsario.roacw.Steps.*;
import static org.junit.jupiter.api.Assertions.*;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import java.util.List;
import net.dalsario.roacw.entity.mob.earthen_paladin.EarthenPaladinEntity;
import net.dalsario.roacw.entity.summon.baby_plaguebringer.BabyPlaguebringerEntity;
import net.dalsario.roacw.entity.summon.virili.ViriliEntity;
import net.dalsario.roacw.registeries.ROACWSpellRegistry;
import net.minecraftforge.fml.loading.GameHost;
import org.junit.jupiter.api.Test;

/** Job E3: a baby plaguebringer from the Virili's swarm charges its target three times, then is gone. */
class BabyPlaguebringerTest {
    @Test
    void threeChargesTheLastOneHardestThenGone() {
        GameHost.World w = Play.world();
        cast(w, ROACWSpellRegistry.SUMMON_VIRILI.get(), 1);
        ViriliEntity virili = all(w, ViriliEntity.class).get(0);
        EarthenPaladinEntity mob = Play.target(w, 8, 0);
        virili.spawnBabyPlaguebringer(mob);
        BabyPlaguebringerEntity baby = (BabyPlaguebringerEntity) Play.joined(BabyPlaguebringerEntity.class).get(0).entity();
        assertSame(mob, baby.m_5448_());
        assertEquals(w.player, baby.getOwner());
        assertTrue(w.render(baby).vertexCount() > 0);

        // No baby hit may be recorded during the first 30 ticks.
        w.tick(30); // it waits out its spawn grace first
        assertTrue(Play.hurts(mob, BabyPlaguebringerEntity.class).isEmpty());
        // The loop stops on the tick the baby is removed, or after 400 ticks.
        for (int t = 0; t < 400 && !baby.m_213877_(); t++) w.tick();

        assertTrue(baby.m_213877_());
        assertEquals(3, baby.getChargeCount());
        // Worked example: a Virili spell power of 4 gives 4 × 0.35 = 1.4. The expected hits are
        // then 3.5, 3.5 and 10.5, so the third charge hits three times as hard as each of the
        // first two.
        float power = virili.getSpellPower() * 0.35F;
        List<Float> hits = Play.hurts(mob, BabyPlaguebringerEntity.class).stream().map(Play.Hurt::amount).toList();
        assertEquals(List.of(2.5F * power, 2.5F * power, 7.5F * power), hits);
        // Every hit is credited to the player as its cause, not to the baby.
        assertTrue(Play.hurts(mob, BabyPlaguebringerEntity.class).stream().allMatch(h -> h.cause() == w.player));

        // A baby whose target is dead spends no charge on its owner's minis.
        MagicData.getPlayerMagicData(w.player).setMana(100);
        cast(w, ROACWSpellRegistry.SUMMON_MINI_PLAGUEBRINGER.get(), 1);
        virili.spawnBabyPlaguebringer(mob);
        List<Play.Joined> babies = Play.joined(BabyPlaguebringerEntity.class);
        // JOINED keeps entities in join order, so the newest baby is the last entry.
        BabyPlaguebringerEntity next = (BabyPlaguebringerEntity) babies.get(babies.size() - 1).entity();
        // The target dies before any tick runs. After 200 ticks the new baby's charge count must
        // still be zero.
        mob.m_6074_();
        w.tick(200);
        assertEquals(0, next.getChargeCount());
    }
}
