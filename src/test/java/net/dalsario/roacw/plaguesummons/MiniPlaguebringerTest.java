package net.dalsario.roacw.plaguesummons;

import static net.dalsario.roacw.Steps.*;
import static org.junit.jupiter.api.Assertions.*;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import java.util.List;
import net.dalsario.roacw.entity.mob.earthen_paladin.EarthenPaladinEntity;
import net.dalsario.roacw.entity.projectile.homing_plague_missile.HomingPlagueMissileEntity;
import net.dalsario.roacw.entity.projectile.plague_missile.PlagueMissileEntity;
import net.dalsario.roacw.entity.summon.mini_plaguebringer.MiniPlaguebringerEntity;
import net.dalsario.roacw.registeries.ROACWEffectRegistry;
import net.dalsario.roacw.registeries.ROACWSpellRegistry;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.GameHost;
import org.junit.jupiter.api.Test;

/** Job E4: Summon Mini Plaguebringer: minis in formation behind the caster, firing missiles whose splash plagues mobs beside the target. */
class MiniPlaguebringerTest {
    @Test
    void formationBehindCasterAndMissilesSplashingBesideTheTarget() {
        GameHost.World w = Play.world();
        AbstractSpell spell = ROACWSpellRegistry.SUMMON_MINI_PLAGUEBRINGER.get();
        cast(w, spell, 2);
        List<MiniPlaguebringerEntity> minis = all(w, MiniPlaguebringerEntity.class);
        assertEquals(2, minis.size());
        // A level 2 cast gives two minis, and each carries the level 2 spell power.
        float power = spell.getSpellPower(2, w.player);
        minis.forEach(m -> assertEquals(power, m.getSpellPower()));

        // The caster turns to face -X (yaw 90): the minis fly to their slots behind it, one on each side.
        w.localPlayer.m_146922_(90);
        w.tick(60);
        Vec3 a = minis.get(0).m_20182_().m_82546_(w.player.m_20182_()), b = minis.get(1).m_20182_().m_82546_(w.player.m_20182_());
        for (Vec3 rel : List.of(a, b)) {
            // The caster faces -X, so behind it is +X.
            assertEquals(1.75, rel.f_82479_, 0.3); // behind: +X
            assertEquals(2.0, rel.f_82480_, 0.3);
            assertEquals(1.875, Math.abs(rel.f_82481_), 0.3);
        }
        // The z offsets have opposite signs when the minis sit on opposite sides.
        assertTrue(a.f_82481_ * b.f_82481_ < 0, "one on each side");
        assertTrue(w.render(minis.get(0)).vertexCount() > 0);

        // The target is 8 blocks along -X, in front of the caster.
        EarthenPaladinEntity target = Play.target(w, -8, 0);
        // This mob is 1.5 blocks past the target, close enough to be splashed.
        EarthenPaladinEntity beside = Play.target(w, -9.5, 0);
        // The loop waits for the first splash, up to 600 ticks.
        for (int t = 0; t < 600 && Play.hurts(beside, PlagueMissileEntity.class).isEmpty(); t++) w.tick();

        // A plague missile hits for the spell power and splashes a quarter of it, with Plague, on the mob beside.
        assertEquals(List.of(power * 0.25F), Play.hurts(beside, PlagueMissileEntity.class).stream().map(Play.Hurt::amount).toList());
        assertNotNull(beside.m_21124_(ROACWEffectRegistry.PLAGUE.get()));
        // Direct hits, if any have landed yet, are at full power.
        Play.hurts(target, PlagueMissileEntity.class).forEach(h -> assertEquals(power, h.amount()));
        // A homing missile (about one shot in three) hits for half the spell power.
        for (int t = 0; t < 600 && Play.hurts(target, HomingPlagueMissileEntity.class).isEmpty(); t++) w.tick();
        assertFalse(Play.hurts(target, HomingPlagueMissileEntity.class).isEmpty());
        Play.hurts(target, HomingPlagueMissileEntity.class).forEach(h -> assertEquals(power * 0.5F, h.amount()));
        assertFalse(Play.hurts(target, PlagueMissileEntity.class).isEmpty());
        // Across the whole run, no hit landed on the caster or on a mini.
        assertTrue(Play.HURTS.stream().noneMatch(h -> h.victim() == w.player || h.victim() instanceof MiniPlaguebringerEntity));

        // The recast dismisses them.
        assertTrue(spell.attemptInitiateCast(w.level, 2, w.player, CastSource.SPELLBOOK, true));
        assertTrue(minis.stream().allMatch(MiniPlaguebringerEntity::m_213877_));
    }
}
