package net.dalsario.roacw.othersummons;

import static org.junit.jupiter.api.Assertions.assertTrue;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import java.util.List;
import net.dalsario.roacw.entity.mob.earthen_paladin.EarthenPaladinEntity;
import net.dalsario.roacw.registeries.ROACWEntityRegistry;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.fml.loading.GameHost;

/** Shared steps: a fresh game whose player can't be hurt, a cast run to its end, a foe, lookups. */
final class Game {
    private Game() {}

    static GameHost.World world() {
        GameHost.World w = GameHost.boot().newWorld();
        w.player.m_150110_().f_35934_ = true; // creative: the foe's blows don't kill the owner
        return w;
    }

    static void cast(GameHost.World w, AbstractSpell spell, int level) {
        assertTrue(spell.attemptInitiateCast(w.level, level, w.player, CastSource.SPELLBOOK, true));
        w.tick(spell.getCastTime(level));
    }

    /** An Earthen Paladin (a hostile mob) standing dz blocks in front of the player. */
    static EarthenPaladinEntity foe(GameHost.World w, double dz) {
        EarthenPaladinEntity foe = new EarthenPaladinEntity(ROACWEntityRegistry.EARTHEN_PALADIN.get(), w.level);
        foe.m_6034_(w.player.m_20185_(), w.player.m_20186_(), w.player.m_20189_() + dz);
        w.level.m_7967_(foe);
        return foe;
    }

    /** The player walks to (x, z) (the client moves, the server follows) and the game runs on. */
    static void walk(GameHost.World w, double x, double z, int ticks) {
        w.localPlayer.m_6034_(x, 0, z);
        w.tick(ticks);
    }

    static <T extends Entity> List<T> all(GameHost.World w, Class<T> type) {
        return w.level.m_6443_(type, null, e -> !e.m_213877_());
    }
}
