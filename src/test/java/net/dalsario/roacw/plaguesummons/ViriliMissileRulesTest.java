package net.dalsario.roacw.plaguesummons;

import static net.dalsario.roacw.Steps.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.dalsario.roacw.entity.mob.earthen_paladin.EarthenPaladinEntity;
import net.dalsario.roacw.entity.projectile.homing_plague_missile.HomingPlagueMissileEntity;
import net.dalsario.roacw.entity.summon.virili.ViriliEntity;
import net.dalsario.roacw.network.ModMessages;
import net.dalsario.roacw.network.bonespawn.PacketViriliMissileSpawnC2S;
import net.dalsario.roacw.registeries.ROACWSpellRegistry;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.GameHost;
import org.junit.jupiter.api.Test;

/** The rules under E2 and E5: which client bone points the server takes, and where a homing missile goes without its target. */
class ViriliMissileRulesTest {
    /** Length of the Missilespawn bone's offset from the Virili's feet (model units / 16); turning keeps it. */
    private static final double BONE_OFFSET = Math.hypot(23.625, 6.125) / 16;

    private static ViriliEntity summon(GameHost.World w) {
        cast(w, ROACWSpellRegistry.SUMMON_VIRILI.get(), 1);
        return all(w, ViriliEntity.class).get(0);
    }

    private static Vec3 fire(ViriliEntity virili, EarthenPaladinEntity at) {
        virili.fireHomingPlagueMissileAt(at);
        List<Play.Joined> missiles = Play.joined(HomingPlagueMissileEntity.class);
        // Each fire adds one missile, so the newest entry is the one from this call.
        return missiles.get(missiles.size() - 1).at();
    }

    private static void send(GameHost.World w, Entity about, Vec3 point) {
        ModMessages.sendToServer(new PacketViriliMissileSpawnC2S(about.m_19879_(), point.f_82479_, point.f_82480_, point.f_82481_,
                about.m_20185_(), about.m_20186_(), about.m_20189_()));
        // The tick lets the server handle the packet before the next fire reads it.
        w.tick();
    }

    @Test
    void clientBonePointIsTakenOnlyNearTheBodyAndWhileFresh() {
        GameHost.World w = Play.world();
        ViriliEntity virili = summon(w);
        EarthenPaladinEntity mob = Play.target(w, 0, 30); // beyond its reach: it stays by its owner

        w.render(virili);
        w.render(virili);
        Vec3 bone = virili.getClientMissileSpawnPosition();
        send(w, virili, bone);
        assertEquals(bone, fire(virili, mob));

        w.tick(4); // more than three ticks old: the body offset is used again
        // Distance is checked rather than the point itself. The body offset turns with the Virili,
        // so only its length (about 24.41 / 16 ≈ 1.525) is fixed.
        assertEquals(BONE_OFFSET, fire(virili, mob).m_82554_(virili.m_20182_()), 1e-6);

        send(w, virili, virili.m_20182_().m_82520_(0, 5, 0)); // beyond the packet's 4 blocks
        assertEquals(BONE_OFFSET, fire(virili, mob).m_82554_(virili.m_20182_()), 1e-6);
        send(w, virili, virili.m_20182_().m_82520_(0, -3, 0)); // within 4, but farther than its height from the bone
        assertEquals(BONE_OFFSET, fire(virili, mob).m_82554_(virili.m_20182_()), 1e-6);
        send(w, mob, mob.m_20182_().m_82520_(0, 1, 0)); // not a Virili: ignored
        assertEquals(BONE_OFFSET, fire(virili, mob).m_82554_(virili.m_20182_()), 1e-6);
    }

    @Test
    void homingMissileRetargetsTheNearestOrExpiresHarmlessly() {
        GameHost.World w = Play.world();
        ViriliEntity virili = summon(w);
        EarthenPaladinEntity first = Play.target(w, 0, 30), second = Play.target(w, 4, 30);

        fire(virili, first);
        Entity missile = Play.joined(HomingPlagueMissileEntity.class).get(0).entity();
        w.tick(5);
        first.m_6074_();
        // Runs until the missile is removed, at most 100 ticks; its hit on `second` removes it.
        for (int t = 0; t < 100 && !missile.m_213877_(); t++) w.tick();
        assertEquals(1, Play.hurts(second, HomingPlagueMissileEntity.class).size());

        // With nothing left to hit (its owner, the Virili and its baby never count), it is gone at 100 ticks old.
        second.m_6034_(second.m_20185_(), 12, second.m_20189_()); // shot upwards, clear of the ground
        // The baby sits near the target and must not become the missile's new target.
        virili.spawnBabyPlaguebringer(second);
        fire(virili, second);
        Entity last = Play.joined(HomingPlagueMissileEntity.class).get(1).entity();
        second.m_6074_();
        // After 99 ticks it is still present. The next tick, its 100th, removes it, and no hurt is
        // ever traced to it.
        w.tick(99);
        assertFalse(last.m_213877_());
        w.tick();
        assertTrue(last.m_213877_());
        assertTrue(Play.HURTS.stream().noneMatch(h -> h.direct() == last));
    }
}
