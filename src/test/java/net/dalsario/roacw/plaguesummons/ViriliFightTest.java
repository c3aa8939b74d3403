package net.dalsario.roacw.plaguesummons;

import static net.dalsario.roacw.Steps.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.dalsario.roacw.entity.mob.earthen_paladin.EarthenPaladinEntity;
import net.dalsario.roacw.entity.projectile.homing_plague_missile.HomingPlagueMissileEntity;
import net.dalsario.roacw.entity.projectile.plague_bee.PlagueBeeEntity;
import net.dalsario.roacw.entity.summon.baby_plaguebringer.BabyPlaguebringerEntity;
import net.dalsario.roacw.entity.summon.virili.ViriliEntity;
import net.dalsario.roacw.network.ModMessages;
import net.dalsario.roacw.network.bonespawn.PacketViriliMissileSpawnC2S;
import net.dalsario.roacw.registeries.ROACWEffectRegistry;
import net.dalsario.roacw.registeries.ROACWSpellRegistry;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.GameHost;
import org.junit.jupiter.api.Test;

/** Job E2: the Virili circles and charges a hostile mob, fires a barrage from its Missilespawn bone, then swarms it. */
class ViriliFightTest {
    @Test
    void chargesThenBoneAimedMissileBarrageThenSwarm() {
        GameHost.World w = Play.world();
        cast(w, ROACWSpellRegistry.SUMMON_VIRILI.get(), 1);
        ViriliEntity virili = all(w, ViriliEntity.class).get(0);
        EarthenPaladinEntity mob = Play.target(w, 10, 0);

        Vec3 sent = null, sentBeforeFirstMissile = null;
        int chargesBeforeMissiles = -1;
        // The loop stops once twelve bees have joined, which is the full swarm. The 1500-tick cap
        // only bounds a run that never gets there.
        for (int t = 0; t < 1500 && Play.joined(PlagueBeeEntity.class).size() < 12; t++) {
            // The client Virili's part (the stand-in's client shows the server's entities): rendering
            // poses its model, which reports the Missilespawn bone; every other tick it sends that point.
            w.render(virili);
            // Sends only when f_19797_ is even, so the client point goes out every other tick.
            if ((virili.f_19797_ & 1) == 0) {
                sent = virili.getClientMissileSpawnPosition();
                ModMessages.sendToServer(new PacketViriliMissileSpawnC2S(virili.m_19879_(), sent.f_82479_, sent.f_82480_, sent.f_82481_,
                        virili.m_20185_(), virili.m_20186_(), virili.m_20189_()));
            }
            // Counted before the tick, so the check below catches exactly the tick on which the
            // first charge lands.
            int charges = Play.hurts(mob, ViriliEntity.class).size();
            w.tick();
            // Only the first charge is checked for the effect; later ones would find it already
            // applied.
            if (charges == 0 && Play.hurts(mob, ViriliEntity.class).size() == 1) {
                assertNotNull(mob.m_21124_(ROACWEffectRegistry.PLAGUE.get()), "a charge plagues what it hits");
            }
            // Captured once, on the tick the first missile joins. Later sends keep replacing
            // `sent`, so reading it after the loop would not match the missile's start.
            if (chargesBeforeMissiles < 0 && !Play.joined(HomingPlagueMissileEntity.class).isEmpty()) {
                chargesBeforeMissiles = charges;
                sentBeforeFirstMissile = sent;
            }
        }

        // Charges hit for the Virili's attack damage; up to six of them come before the barrage.
        List<Play.Hurt> charges = Play.hurts(mob, ViriliEntity.class);
        assertFalse(charges.isEmpty());
        charges.forEach(h -> assertEquals(virili.m_21133_(Attributes.f_22281_), h.amount(), 1e-4));
        assertTrue(chargesBeforeMissiles >= 1 && chargesBeforeMissiles <= 6, "charges before the barrage: " + chargesBeforeMissiles);
        charges.forEach(h -> assertSame(w.player, h.cause()));

        // The barrage's missiles leave from the bone point the client sent, and hit the mob.
        List<Play.Joined> missiles = Play.joined(HomingPlagueMissileEntity.class);
        // Exact equality with no tolerance: the server must use the sent point unchanged.
        assertEquals(sentBeforeFirstMissile, missiles.get(0).at());
        assertFalse(Play.hurts(mob, HomingPlagueMissileEntity.class).isEmpty());

        // The swarm: three bees every second (12), hitting the mob, and two babies.
        assertEquals(12, Play.joined(PlagueBeeEntity.class).size());
        assertFalse(Play.hurts(mob, PlagueBeeEntity.class).isEmpty());
        assertEquals(2, Play.joined(BabyPlaguebringerEntity.class).size());
        assertTrue(Play.HURTS.stream().noneMatch(h -> h.victim() == w.player), "nothing of the Virili's hurts its owner");

        // Once its target is dead, the Virili leaves its own babies alone: no charge, missile or swarm at them.
        mob.m_6074_();
        // Snapshot taken after the mob is gone. Any later missile, bee or baby would raise this
        // count.
        int joined = Play.JOINED.size();
        w.tick(1200);
        assertFalse(virili.m_5448_() instanceof BabyPlaguebringerEntity);
        assertEquals(joined, Play.JOINED.size(), "nothing more is sent");
    }

    @Test
    void aDiveLevelsOffAtTheMobsFeetAndCarriesOnTenBlocksPastIt() {
        GameHost.World w = Play.world();
        cast(w, ROACWSpellRegistry.SUMMON_VIRILI.get(), 1);
        ViriliEntity virili = all(w, ViriliEntity.class).get(0);
        EarthenPaladinEntity mob = Play.target(w, 10, 0);

        // About one charge in five dives from 5 above and 10 behind the mob (about 10.8 from its
        // center, so its 8.5-block steps jump over the center).
        Vec3 start = null;
        boolean windup = false, charging = false;
        int dives = 0;
        // Dives are only about one charge in five, hence the long cap. The loop ends at the first
        // dive.
        for (int t = 0; t < 11000 && dives == 0; t++) {
            mob.m_21153_(1000); // it outlasts the fight
            w.tick();
            if (windup && !virili.isChargeWindupActive()) charging = true;
            windup = virili.isChargeWindupActive();
            if (windup) start = virili.m_20182_();
            if (charging && virili.isChargeEnding()) {
                charging = false;
                // A charge starting less than 3 above the mob's feet is level and is skipped.
                if (start.f_82480_ - mob.m_20186_() < 3) continue; // a level charge
                dives++;
                Vec3 end = virili.m_20182_();
                // A dive ends within 0.06 of the mob's feet height and 10 ± 0.2 blocks past it
                // horizontally.
                assertEquals(mob.m_20186_(), end.f_82480_, 0.06);
                assertEquals(10, Math.hypot(end.f_82479_ - mob.m_20185_(), end.f_82481_ - mob.m_20189_()), 0.2);
            }
        }
        assertEquals(1, dives);
    }
}
