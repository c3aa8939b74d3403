/*
 * Drives the four armour and curio ability keys through the test host: a key press on the client,
 * the packet it may send, and what the server then does. Each test first shows the key doing
 * nothing, or being refused, while the gear is missing. It then equips the gear and checks
 * movement, damage, effects and cooldowns tick by tick. The scarf and auric tests show the client
 * holding the packet back without the gear. The pulse and jet boost tests show the client sending
 * anyway and the server refusing.
 */
package net.dalsario.roacw.abilities;

import static net.dalsario.roacw.Steps.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.dalsario.roacw.Config;
import net.dalsario.roacw.client.others.ModKeyMappings;
import net.dalsario.roacw.effects.AuricRebukeEffect;
import net.dalsario.roacw.entity.mob.earthen_paladin.EarthenPaladinEntity;
import net.dalsario.roacw.network.armorset_abilities.PacketAuricTeslaDashC2S;
import net.dalsario.roacw.network.armorset_abilities.PacketEarthenPaladinPulseC2S;
import net.dalsario.roacw.network.armorset_abilities.PacketEvasionScarfDashC2S;
import net.dalsario.roacw.network.armorset_abilities.PacketPlaguebringerJetBoostC2S;
import net.dalsario.roacw.registeries.ROACWEffectRegistry;
import net.dalsario.roacw.registeries.ROACWEntityRegistry;
import net.dalsario.roacw.registeries.ROACWItemRegistry;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.GameHost;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

/** Jobs C1-C4: the ability keys, their packets and what the server does with them. */
class AbilitiesTest {
    /**
     * Returns the health lost to one 4-point hit from a damage source the level supplies. The
     * result is 0 when the hit is cancelled and 4 when it lands in full.
     */
    private static float hit(GameHost.World w) {
        float before = w.player.m_21223_();
        w.player.f_19802_ = 0;
        w.player.m_6469_(w.level.m_269111_().m_269425_(), 4.0F);
        return before - w.player.m_21223_();
    }

    @Test
    void scarfDashMovesAlongTheLookAndItsCooldownCancelsHitsForTenTicks() {
        GameHost.World w = world();
        w.press(ModKeyMappings.DASH_KEY);
        w.tick();
        // Without the scarf, the press is handled on the client and no packet leaves.
        assertEquals(0, sent(w, PacketEvasionScarfDashC2S.class), "no scarf worn");

        // Puts the scarf in Curios slot necklace, index 0.
        CuriosApi.getCuriosInventory(w.player).resolve().get().equipFromScreen("necklace", 0, new ItemStack(ROACWItemRegistry.EVASION_SCARF.get()));
        // Both rotations of the client player are set to 90, which the later comment treats as
        // facing yaw 90. One tick runs before the start position is recorded.
        w.localPlayer.m_146922_(90.0F);
        w.localPlayer.m_5616_(90.0F);
        w.tick();
        Vec3 start = w.player.m_20182_();
        w.press(ModKeyMappings.DASH_KEY);
        w.tick();
        // This is the press tick, so the cooldown has already started and a 4-point hit is
        // cancelled.
        assertEquals(0.0F, hit(w), "first tick of the cooldown");
        // The Evasion Scarf buff: attack damage x1.2.
        assertEquals(1.2, w.player.m_21133_(Attributes.f_22281_), 1e-9);
        w.tick();
        // Facing yaw 90 looks along -x: the client moves the dash speed, and the server follows.
        assertEquals(-1.6, w.player.m_20185_() - start.f_82479_, 1e-6);
        assertEquals(start.f_82481_, w.player.m_20189_(), 1e-6);
        // Counting the press tick, the tick above and these seven, nine ticks of cooldown have
        // passed, and hits are still cancelled.
        w.tick(7);
        assertEquals(0.0F, hit(w), "ninth tick of the cooldown");
        w.tick();
        // On the next tick, the tenth, the full 4 damage lands.
        assertEquals(4.0F, hit(w), "tenth tick: hits land again");

        w.press(ModKeyMappings.DASH_KEY);
        w.tick();
        // The count stays at 1 from the first dash, so the press during the cooldown sent nothing.
        assertEquals(1, sent(w, PacketEvasionScarfDashC2S.class), "the key does nothing while the scarf cools down");
    }

    @Test
    void auricDashRebukesWhatItPassesAndExhaustsTheDasher() {
        GameHost.World w = world();
        var set = List.of(ROACWItemRegistry.AURIC_TESLA_ROYAL_HELM,
                ROACWItemRegistry.AURIC_TESLA_CUIRASS, ROACWItemRegistry.AURIC_TESLA_CUISSES, ROACWItemRegistry.AURIC_TESLA_BOOTS);
        // Only the helm, cuirass and cuisses are worn, so the client sends no dash without the
        // boots.
        wear(w.player, set.subList(0, 3));
        w.tick();
        w.press(ModKeyMappings.AURIC_DASH_KEY);
        w.tick();
        assertEquals(0, sent(w, PacketAuricTeslaDashC2S.class), "boots missing");
        wear(w.player, set);
        // The config value is static and shared by every test, so the finally block restores it
        // even when an assertion fails.
        Config.ENABLE_AURIC_TESLA_DASH.set(false);
        try {
            w.tick();
            w.press(ModKeyMappings.AURIC_DASH_KEY);
            w.tick();
            assertEquals(0, sent(w, PacketAuricTeslaDashC2S.class), "config off");
        } finally {
            Config.ENABLE_AURIC_TESLA_DASH.set(true);
        }

        // Two still paladins: one at z 3 in the dash's path along +z, and one at x 4 off to the
        // side.
        EarthenPaladinEntity ahead = still(w, ROACWEntityRegistry.EARTHEN_PALADIN.get(), 0, 3);
        EarthenPaladinEntity aside = still(w, ROACWEntityRegistry.EARTHEN_PALADIN.get(), 4, 0);
        w.press(ModKeyMappings.AURIC_DASH_KEY);
        w.tick(2);
        // After two ticks the dasher stands at z 2; only the paladin ahead gets the rebuke.
        assertEquals(2.0, w.player.m_20189_(), 1e-6);
        assertTrue(ahead.m_21023_(ROACWEffectRegistry.AURIC_REBUKE.get()));
        // The rebuke records the dasher as its source, compared through the player's id.
        assertEquals(w.player.m_20148_(), AuricRebukeEffect.getSource(ahead));
        assertFalse(aside.m_21023_(ROACWEffectRegistry.AURIC_REBUKE.get()));
        assertTrue(w.player.m_21023_(ROACWEffectRegistry.AURIC_EXHAUSTION.get()));

        // Exhausted: the server refuses the next dash.
        w.tick(20);
        double z = w.player.m_20189_();
        w.press(ModKeyMappings.AURIC_DASH_KEY);
        w.tick(3);
        // The total of 2 shows the client still sent this dash, so refusing it while exhausted is
        // the server's doing.
        assertEquals(2, sent(w, PacketAuricTeslaDashC2S.class));
        assertEquals(z, w.player.m_20189_(), 1e-6);
    }

    @Test
    void paladinPulseHurtsAndThrowsBackWhatIsNearOnlyWithTheFullSet() {
        GameHost.World w = world();
        EarthenPaladinEntity near = still(w, ROACWEntityRegistry.EARTHEN_PALADIN.get(), 3, 0);
        EarthenPaladinEntity far = still(w, ROACWEntityRegistry.EARTHEN_PALADIN.get(), 8, 0);
        w.press(ModKeyMappings.ARMOR_PULSE_KEY);
        w.tick();
        // The count of 1 shows the client sent the pulse without a set; the paladin at x 3 keeping
        // its 60 health shows the server refused it.
        assertEquals(1, sent(w, PacketEarthenPaladinPulseC2S.class), "the client sends it unchecked");
        assertEquals(60.0F, near.m_21223_(), "no set: the server refuses it");

        // wear puts each piece of the full set into its own slot.
        wear(w.player, ROACWItemRegistry.EARTHEN_PALADIN_SET);
        w.tick();
        w.press(ModKeyMappings.ARMOR_PULSE_KEY);
        w.tick();
        // Magic damage ignores the mob's armour; the throw is less its knockback resistance.
        assertEquals(60.0F - 6.0F, near.m_21223_());
        // The paladin at x 3 is pushed along +x by 1.5, scaled by what its knockback resistance
        // leaves; a resistance of 0.4, for example, would give 0.9.
        assertEquals(1.5 * (1.0 - near.m_21133_(Attributes.f_22278_)), near.m_20184_().f_82479_, 1e-9);
        // The paladin at x 8 is out of the pulse's reach, so it takes no damage and gains no
        // motion.
        assertEquals(60.0F, far.m_21223_());
        assertEquals(Vec3.f_82478_, far.m_20184_());
    }

    @Test
    void jetBoostLaunchesAlongTheLookOnlyWithTheFullSet() {
        GameHost.World w = world();
        w.press(ModKeyMappings.PLAGUEBRINGER_JET_BOOST_KEY);
        w.tick(3);
        // Three ticks give the client time to send once; the server then leaves the player at the
        // origin.
        assertEquals(1, sent(w, PacketPlaguebringerJetBoostC2S.class), "the client sends it unchecked");
        assertEquals(Vec3.f_82478_, w.player.m_20182_(), "no set: the server refuses it");

        wear(w.player, ROACWItemRegistry.PLAGUEBRINGER_SET);
        w.tick();
        w.press(ModKeyMappings.PLAGUEBRINGER_JET_BOOST_KEY);
        // Two ticks: the client sends on the first, and the position shows the launch on the
        // second.
        w.tick(2);
        // Looking along +z: 1.5 forward and a 0.4 lift, moved on the client's next tick.
        assertEquals(new Vec3(0.0, 0.4, 1.5), w.player.m_20182_());
    }
}
