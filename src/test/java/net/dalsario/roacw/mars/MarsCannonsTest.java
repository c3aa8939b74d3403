package net.dalsario.roacw.mars;

import static net.dalsario.roacw.Steps.*;
import static org.junit.jupiter.api.Assertions.*;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import net.acetheeldritchking.cataclysm_spellbooks.registries.CSAttributeRegistry;
import net.dalsario.roacw.Config;
import net.dalsario.roacw.client.others.ModKeyMappings;
import net.dalsario.roacw.entity.armorset_summon.railgun_cannon.RailgunCannonEntity;
import net.dalsario.roacw.entity.armorset_summon.unstable_energy_cannon.UnstableEnergyCannonEntity;
import net.dalsario.roacw.entity.mob.earthen_paladin.EarthenPaladinEntity;
import net.dalsario.roacw.entity.projectile.energy_cannon_beam.EnergyCannonBeamEntity;
import net.dalsario.roacw.entity.projectile.mars_missile.MarsMissileEntity;
import net.dalsario.roacw.network.armorset_abilities.MarsCannonsSummonC2S;
import net.dalsario.roacw.registeries.ROACWEntityRegistry;
import net.dalsario.roacw.registeries.ROACWItemRegistry;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.GameHost;
import org.junit.jupiter.api.Test;

/** Jobs C5, D1, D2: the Mars cannons key, the railgun cannon and the unstable energy cannon. */
class MarsCannonsTest {
    /** A Mars wearer with both cannons summoned by the key, and a still Earthen Paladin at the point. */
    static EarthenPaladinEntity summonWithFoeAt(GameHost.World w, double x, double z) {
        // The tick after spawning comes before the press, and the tick after the press carries the
        // summon, so callers find both cannons already placed.
        wear(w.player, ROACWItemRegistry.MARS_SET);
        EarthenPaladinEntity foe = still(w, ROACWEntityRegistry.EARTHEN_PALADIN.get(), x, z);
        w.tick();
        w.press(ModKeyMappings.MARS_CANNONS_KEY);
        w.tick();
        return foe;
    }

    /** Each of the owner's technomancy and lightning power adds a quarter of the base damage. */
    static float scaled(Player owner, double base) {
        // With base 15, lightning power 2 and no technomancy: 15 × (1 + 0.5) = 22.5. With base 30
        // and technomancy 3: 30 × 1.75 = 52.5.
        return (float) (base * (1.0 + 0.25 * owner.m_21133_(CSAttributeRegistry.TECHNOMANCY_MAGIC_POWER.get())
                + 0.25 * owner.m_21133_(AttributeRegistry.LIGHTNING_SPELL_POWER.get())));
    }

    /** Health the foe keeps after a hit, its armour taking 4% a point. */
    static float after(EarthenPaladinEntity foe, float damage) {
        // Counts from max health, so it holds only for the first hit on an unhurt foe. With armour
        // 10 a hit keeps 60%: 20 damage takes 12.
        return foe.m_21233_() - damage * (1.0F - 0.04F * foe.m_21230_());
    }

    /**
     * Returns the 1-based tick on which health first falls below max. It only means something for
     * a foe that starts unhurt.
     */
    static int ticksUntilHurt(GameHost.World w, EarthenPaladinEntity foe, int limit) {
        for (int t = 1; t <= limit; t++) {
            w.tick();
            if (foe.m_21223_() < foe.m_21233_()) {
                return t;
            }
        }
        // fail always throws, so this return never yields a value.
        return fail("not hurt in " + limit + " ticks");
    }

    @Test
    void keyTogglesBothCannonsBesideTheWearerWhoseMissilesLeaveEvery140Ticks() {
        GameHost.World w = world();
        // Without the Mars set the key sends no summon packet.
        w.press(ModKeyMappings.MARS_CANNONS_KEY);
        w.tick();
        assertEquals(0, sent(w, MarsCannonsSummonC2S.class), "no Mars set");

        // Beyond both cannons' reach, within the missiles' 32 blocks.
        EarthenPaladinEntity foe = summonWithFoeAt(w, 0, 30);
        // Both cannons sit at fixed offsets from a wearer standing at the origin.
        assertEquals(new Vec3(1.5, 0.75, 0.4), all(w, RailgunCannonEntity.class).get(0).m_20182_());
        assertEquals(new Vec3(-1.7, 0.75, 1.7), all(w, UnstableEnergyCannonEntity.class).get(0).m_20182_());
        assertTrue(w.minecraft.m_91106_().played.stream().anyMatch(p -> p.sound().m_135815_().equals("draedon_laugh")));

        // The tick that carried the summon is the first of the 140. After 138 more there is still
        // no missile, and the next tick launches one.
        w.tick(138);
        assertEquals(List.of(), all(w, MarsMissileEntity.class));
        w.tick();
        assertEquals(1, all(w, MarsMissileEntity.class).size(), "the 140th tick");
        // The missile has to cross the 30 blocks within 60 ticks.
        ticksUntilHurt(w, foe, 60);

        // A second press dismisses both cannons.
        w.press(ModKeyMappings.MARS_CANNONS_KEY);
        w.tick();
        assertEquals(List.of(), all(w, RailgunCannonEntity.class));
        assertEquals(List.of(), all(w, UnstableEnergyCannonEntity.class));
    }

    @Test
    void cannonsGoWhenAPieceComesOffOrTheConfigTurnsThemOff() {
        GameHost.World w = world();
        summonWithFoeAt(w, 0, 40);
        // Emptying the head slot breaks the set, and the next tick clears both cannons.
        w.player.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        w.tick();
        assertEquals(List.of(), all(w, RailgunCannonEntity.class));
        assertEquals(List.of(), all(w, UnstableEnergyCannonEntity.class));

        wear(w.player, ROACWItemRegistry.MARS_SET);
        w.tick();
        w.press(ModKeyMappings.MARS_CANNONS_KEY);
        w.tick();
        assertEquals(1, all(w, RailgunCannonEntity.class).size());
        // The config is shared static state, so the finally puts it back for later tests. With it
        // off, the first press would have cleared the cannons and the second would have summoned
        // them, and neither may summon.
        Config.ENABLE_MARS_CANNONS.set(false);
        try {
            for (int i = 0; i < 2; i++) {
                w.press(ModKeyMappings.MARS_CANNONS_KEY);
                w.tick();
                assertEquals(List.of(), all(w, RailgunCannonEntity.class), "config off: cleared, not summoned");
            }
        } finally {
            Config.ENABLE_MARS_CANNONS.set(true);
        }
    }

    @Test
    void railgunFollowsItsOwnerAndSwipesAFoeBesideItForItsScaledDamage() {
        GameHost.World w = world();
        w.player.m_21051_(AttributeRegistry.LIGHTNING_SPELL_POWER.get()).m_22100_(2.0);
        // Behind and to the left: out of the energy cannon's aim, within the railgun's swipe.
        EarthenPaladinEntity foe = summonWithFoeAt(w, 2.5, -2.5);
        RailgunCannonEntity railgun = all(w, RailgunCannonEntity.class).get(0);
        // 38 spawn ticks, 8 compressing, 20 compressed, then the swipe's hit on its tick 17 (its aim locks on tick 10).
        assertTrue(ticksUntilHurt(w, foe, 100) > 38 + 8 + 20);
        // 15 × (1 + 0.25 × 2) = 22.5, times 1.5 for the swipe = 33.75 before armour.
        assertEquals(after(foe, scaled(w.player, 15.0) * 1.5F), foe.m_21223_(), 1e-4);
        assertEquals(0, all(w, EnergyCannonBeamEntity.class).size());

        // Moving the wearer 6 blocks along z moves the railgun by the same 6, keeping its offset.
        w.localPlayer.m_6034_(0, 0, 6);
        w.tick();
        assertEquals(new Vec3(1.5, 0.75, 6.4), railgun.m_20182_());
    }

    @Test
    void energyCannonLocksChargesFifteenTicksAndItsBeamHitsForItsScaledDamage() {
        GameHost.World w = world();
        // Technomancy 3 makes the beam 30 × 1.75 = 52.5.
        w.player.m_21051_(CSAttributeRegistry.TECHNOMANCY_MAGIC_POWER.get()).m_22100_(3.0);
        // Ahead, out of the railgun's 12 blocks, within the energy cannon's 24.
        EarthenPaladinEntity foe = summonWithFoeAt(w, -3, 16);
        // Only sounds after the summon are counted, which leaves out the summon's own laugh.
        int sounds = w.minecraft.m_91106_().played.size();
        int hurtAt = ticksUntilHurt(w, foe, 100);
        List<String> played = w.minecraft.m_91106_().played.subList(sounds, w.minecraft.m_91106_().played.size()).stream()
                .map(p -> p.sound().m_135815_()).toList();
        assertEquals(List.of("energy_cannon_charge", "energy_cannon_fire"), played);
        EnergyCannonBeamEntity beam = all(w, EnergyCannonBeamEntity.class).get(0);
        assertEquals(scaled(w.player, 30.0), beam.getDamage(), 1e-4);
        assertEquals(after(foe, beam.getDamage()), foe.m_21223_(), 1e-4);
        // The beam never reaches past the energy cannon's 24 blocks.
        assertTrue(beam.getBeamLength() <= 24.0);
        // The lock comes on a 5-tick scan after the 38 spawn ticks, then 15 ticks of charge.
        assertTrue(hurtAt >= 38 + 15 && hurtAt < 38 + 5 + 15 + 2, "hurt at " + hurtAt);
    }

    static Map<String, Integer> drawn(GameHost.World w, Entity entity) {
        MultiBufferSource.BufferSource buffer = w.render(entity);
        return buffer.renderTypes().stream().collect(Collectors.toMap(RenderType::name, rt -> buffer.vertices(rt).size()));
    }

    @Test
    void cannonsDrawTheirOutlineAndGlowPasses() {
        GameHost.World w = world();
        summonWithFoeAt(w, 0, 40);
        // 24 vertices a cube: the body cube in the main and glow passes; the outline bone's cubes in the outline pass
        // (the railgun's shell, cube 0, and its core cube).
        assertEquals(Map.of("entity_cutout_no_cull", 24, "roacw_entity_translucent_emissive_color_only", 24,
                "roacw_entity_translucent_emissive_outline", 48), drawn(w, all(w, RailgunCannonEntity.class).get(0)));
        // One cube of 24 vertices in each pass. The railgun's outline has two cubes, 48 vertices.
        assertEquals(Map.of("entity_cutout_no_cull", 24, "roacw_entity_translucent_emissive_color_only", 24,
                "roacw_entity_translucent_emissive_outline_no_cull", 24), drawn(w, all(w, UnstableEnergyCannonEntity.class).get(0)));
    }
}
