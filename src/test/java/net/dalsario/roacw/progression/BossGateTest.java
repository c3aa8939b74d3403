/*
 * Checks that killing a mob whose type is in the gate-boss tag writes its id into the level's
 * saved boss-gate data, and that killing another type writes nothing. The helper kill spawns a mob
 * and deals it a lethal hit credited to the player, and saved reads the stored list back as text.
 * The test kills a non-gate mob first, then a gate boss, so the final single-entry list also
 * proves the first kill left no trace.
 */
package net.dalsario.roacw.progression;

import static org.junit.jupiter.api.Assertions.*;

import net.dalsario.roacw.registeries.ROACWEntityRegistry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.fml.loading.GameHost;
import org.junit.jupiter.api.Test;

/**
 * Job J3: kills of gate bosses are recorded in the saved data roacw_boss_gates. The test's data pack
 * (src/test/resources) adds the Earthen Paladin to the gate boss tag.
 */
class BossGateTest {
    /**
     * Spawns the mob at (3, 0, 0) and deals it 1000 damage from the player, then asserts it is
     * dead, so a failed kill stops here instead of later looking like a missing record.
     */
    private static LivingEntity kill(GameHost.World w, EntityType<? extends LivingEntity> type) {
        LivingEntity mob = type.m_20615_(w.level);
        mob.m_6034_(3, 0, 0);
        w.level.m_7967_(mob);
        mob.m_6469_(mob.m_269291_().m_269075_(w.player), 1000);
        assertFalse(mob.m_6084_());
        return mob;
    }

    private static String saved(GameHost.World w) {
        // Both lambdas fail the test: the loader if the data would be read from disk, the factory
        // if no record exists yet, so this only passes once a kill has already created the data in
        // this level.
        BossGateData data = w.level.m_8895_().m_164861_(t -> fail("nothing is loaded from disk"), () -> fail("no record kept"), "roacw_boss_gates");
        // Writes the data into an empty tag and reads back its KilledBosses list as text, which is
        // the form the last assertion compares against.
        return data.m_7176_(new CompoundTag()).m_128437_("KilledBosses", 8).toString();
    }

    @Test
    void killingAGateBossRecordsItAndOtherKillsDoNot() {
        GameHost.World w = GameHost.boot().newWorld();
        kill(w, ROACWEntityRegistry.PLAGUE_CHARGER.get());
        assertFalse(BossGateData.hasKilled(w.level, ROACWEntityRegistry.PLAGUE_CHARGER.get()));
        kill(w, ROACWEntityRegistry.EARTHEN_PALADIN.get());
        assertTrue(BossGateData.hasKilled(w.level, ROACWEntityRegistry.EARTHEN_PALADIN.get()));
        // Exactly one entry, the paladin's id, which confirms the Plague Charger kill added
        // nothing.
        assertEquals("[\"roacw:earthen_paladin\"]", saved(w));
    }
}
