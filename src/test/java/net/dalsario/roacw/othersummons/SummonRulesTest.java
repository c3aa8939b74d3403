/*
 * Checks rules shared by the summons: a hydra draws only the heads its level allows, a recast
 * dismisses the summon and starts the cooldown, and an owner leaving the server ends its summons.
 * A private helper builds each hydra in its own fresh world. The tests then read entity removal
 * flags, rendered vertex counts and the caster's magic data.
 */
package net.dalsario.roacw.othersummons;

import static net.dalsario.roacw.Steps.*;
import static org.junit.jupiter.api.Assertions.*;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import java.util.List;
import net.dalsario.roacw.entity.summon.belladonna_spirit.BelladonnaSpiritEntity;
import net.dalsario.roacw.entity.summon.dark_raven.DarkRavenEntity;
import net.dalsario.roacw.entity.summon.endo_hydra.EndoHydraEntity;
import net.dalsario.roacw.registeries.ROACWSpellRegistry;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.fml.loading.GameHost;
import org.junit.jupiter.api.Test;

/** The rules the summons rest on: heads by level (drawn and hidden), recast and owner loss. */
class SummonRulesTest {
    /**
     * Each call gets a fresh world, so the two hydras compared below never share a level or an
     * owner. One tick runs after the cast before the hydra is looked up.
     */
    private static EndoHydraEntity hydra(int level) {
        GameHost.World w = Game.world();
        cast(w, ROACWSpellRegistry.SUMMON_ENDO_HYDRA.get(), level);
        w.tick();
        return all(w, EndoHydraEntity.class).get(0);
    }

    @Test
    void hydraHeadsByLevelAreTheOnesDrawn() {
        EndoHydraEntity one = hydra(1), three = hydra(3);
        // Level 1 shows only the first neck root bone.
        assertEquals(List.of("Neck1-1"), one.getVisibleHeadRootBones());
        // Each shown head adds a neck and a head cube (24 vertices each) to both the model and its glow pass.
        GameHost.World w = Game.world();
        int drawnOne = w.render(one).vertexCount(), drawnThree = w.render(three).vertexCount();
        // Worked number: 4 × 2 × 2 × 24 = 384 vertices, which is four extra heads × two cubes ×
        // two passes × 24 vertices. So level 3 draws five heads where level 1 draws one.
        assertEquals(4 * 2 * 2 * 24, drawnThree - drawnOne);
    }

    @Test
    void recastDismissesAndOwnerLossEndsEverySummon() {
        GameHost.World w = Game.world();
        MagicData data = MagicData.getPlayerMagicData(w.player);
        AbstractSpell raven = ROACWSpellRegistry.SUMMON_DARK_RAVEN.get();
        cast(w, raven, 1);
        DarkRavenEntity first = all(w, DarkRavenEntity.class).get(0);
        // The second cast while the raven is up counts as the recast. It must succeed, remove the
        // first raven, and set a 90-second cooldown: 90 × 20 ticks = 1800.
        assertTrue(raven.attemptInitiateCast(w.level, 1, w.player, CastSource.SPELLBOOK, true));
        assertTrue(first.m_213877_());
        assertEquals(90 * 20, data.getCooldownTicks(raven.getSpellId()));

        // Mana is refilled so the two casts that follow have enough to spend.
        data.setMana(1000);
        cast(w, ROACWSpellRegistry.SUMMON_ENDO_HYDRA.get(), 1);
        cast(w, ROACWSpellRegistry.SUMMON_BELLADONNA_SPIRIT.get(), 1);
        List<Entity> summons = List.of(all(w, EndoHydraEntity.class).get(0), all(w, BelladonnaSpiritEntity.class).get(0));
        // Taking the player off the player list stands in for the owner leaving. A single tick
        // must be enough for both the hydra and the spirit to be removed.
        w.server.m_6846_().remove(w.player);
        w.tick();
        summons.forEach(s -> assertTrue(s.m_213877_()));
    }
}
