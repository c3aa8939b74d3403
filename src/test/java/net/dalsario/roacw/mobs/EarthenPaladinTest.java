package net.dalsario.roacw.mobs;

import static net.dalsario.roacw.Steps.*;
import static org.junit.jupiter.api.Assertions.*;

import net.dalsario.roacw.entity.mob.earthen_paladin.EarthenPaladinEntity;
import net.dalsario.roacw.registeries.ROACWItemRegistry;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.fml.loading.GameHost;
import org.junit.jupiter.api.Test;

/** Job G2: the Earthen Paladin hatched from its egg has its attributes and strikes with them. */
class EarthenPaladinTest {
    @Test
    void paladinFromItsEggHasItsAttributesAndStrikesThePlayer() {
        GameHost.World w = world();
        EarthenPaladinEntity paladin = Mobs.hatch(w, ROACWItemRegistry.EARTHEN_PALADIN_SPAWN_EGG.get(), 3, 0, EarthenPaladinEntity.class);
        assertEquals(60F, paladin.m_21223_());
        assertEquals(60.0, paladin.m_21133_(Attributes.f_22276_));
        assertEquals(10.0, paladin.m_21133_(Attributes.f_22284_));
        assertEquals(9.0, paladin.m_21133_(Attributes.f_22281_));
        assertEquals(0.25, paladin.m_21133_(Attributes.f_22279_));
        assertEquals(0.6, paladin.m_21133_(Attributes.f_22278_));
        int t = 0;
        while (w.player.m_21223_() == 20F && t++ < 200) w.tick();
        assertSame(w.player, paladin.m_5448_());
        assertEquals(11F, w.player.m_21223_(), 1e-4);
    }
}
