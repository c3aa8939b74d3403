package net.dalsario.roacw.mobs;
import net.dalsario.roacw.entity.mob.plague_charger.PlagueChargerEntity;
import net.dalsario.roacw.registeries.ROACWItemRegistry;
import org.junit.jupiter.api.Test;
class DebugTmpTest {
    @Test void run() {
        var w = Mobs.world();
        var c = Mobs.hatch(w, ROACWItemRegistry.PLAGUE_CHARGER_SPAWN_EGG.get(), 8, 0, PlagueChargerEntity.class);
        for (int i = 0; i < 100; i++) { w.tick(); System.out.printf("%d %s %s d2=%.3f v=%s hp=%.1f%n", i, c.m_20182_(), c.m_5448_(), c.m_20280_(w.player), c.m_20184_(), w.player.m_21223_()); }
    }
}
