package net.dalsario.roacw.plaguesummons;

import static net.dalsario.roacw.Steps.*;
import static org.junit.jupiter.api.Assertions.*;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import java.util.List;
import net.dalsario.roacw.entity.mob.earthen_paladin.EarthenPaladinEntity;
import net.dalsario.roacw.entity.projectile.homing_plague_missile.HomingPlagueMissileEntity;
import net.dalsario.roacw.entity.projectile.plague_bee.PlagueBeeEntity;
import net.dalsario.roacw.entity.projectile.plague_missile.PlagueMissileEntity;
import net.dalsario.roacw.entity.summon.mini_plaguebringer.MiniPlaguebringerEntity;
import net.dalsario.roacw.entity.summon.virili.ViriliEntity;
import net.dalsario.roacw.registeries.ROACWEffectRegistry;
import net.dalsario.roacw.registeries.ROACWEntityRegistry;
import net.dalsario.roacw.registeries.ROACWSpellRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.GameHost;
import org.junit.jupiter.api.Test;

/** Job E5: homing plague missile, plague bee and plague missile: flight, hit, damage, Plague. */
class PlagueProjectilesTest {
    /**
     * The 200-tick cap turns a projectile that never ends into a failure instead of a hang.
     */
    private static void flyUntilGone(GameHost.World w, Entity projectile) {
        for (int t = 0; t < 200 && !projectile.m_213877_(); t++) w.tick();
        assertTrue(projectile.m_213877_());
    }

    private static int plagueLevel(EarthenPaladinEntity mob) {
        MobEffectInstance plague = mob.m_21124_(ROACWEffectRegistry.PLAGUE.get());
        // -1 means no Plague at all, which is kept apart from amplifier 0.
        return plague == null ? -1 : plague.m_19564_();
    }

    @Test
    void missilesAndBeesFlyHitDamageAndPlague() {
        GameHost.World w = Play.world();
        // Adds 1.0 to nature spell power, for a total of 2. Both the power and the Plague
        // amplifier use it.
        w.player.m_21051_(AttributeRegistry.NATURE_SPELL_POWER.get()).m_22118_(new AttributeModifier("nature", 1.0, AttributeModifier.Operation.ADDITION));
        cast(w, ROACWSpellRegistry.SUMMON_VIRILI.get(), 1);
        ViriliEntity virili = all(w, ViriliEntity.class).get(0);
        float power = virili.getSpellPower(); // 4 x (1 + 1 x 0.5) = 6
        // Targets out of the summons' own reach (30 blocks), so only these shots reach them.
        EarthenPaladinEntity a = Play.target(w, 0, 30), b = Play.target(w, 0, -30), c = Play.target(w, 30, 0);

        // Homing missile: 1.25 blocks a tick; it turns after a target that stepped aside, hits for
        // 2 x power x 0.5, and plagues at the caster's nature amplifier ((2 - 1) x 2 = 2).
        virili.fireHomingPlagueMissileAt(a);
        // This is the first homing missile to join this world.
        Entity missile = Play.joined(HomingPlagueMissileEntity.class).get(0).entity();
        Vec3 from = missile.m_20182_();
        w.tick();
        // One tick of flight is 1.25 blocks from where the missile joined.
        assertEquals(1.25, missile.m_20182_().m_82554_(from), 1e-6);
        assertTrue(w.render(missile).vertexCount() > 0);
        // The target steps 5 blocks along x after launch, so the missile has to turn to hit it.
        a.m_6034_(a.m_20185_() + 5, a.m_20186_(), a.m_20189_());
        flyUntilGone(w, missile);
        // 2 x power x 0.5 is exactly power, which is 6.
        assertEquals(List.of(power), Play.hurts(a, HomingPlagueMissileEntity.class).stream().map(Play.Hurt::amount).toList());
        assertEquals(2, plagueLevel(a));

        // Bees: three fan out (-25, 0, +25 degrees) for ten ticks, then home in; each hits for 3 x power x 0.25.
        virili.spawnSwarmSupport(b);
        // Bees are kept in join order: left, straight, right.
        List<Entity> bees = Play.joined(PlagueBeeEntity.class).stream().map(Play.Joined::entity).toList();
        assertEquals(3, bees.size());
        // Five ticks is still inside the ten-tick fan-out.
        w.tick(5);
        Vec3 left = bees.get(0).m_20184_(), straight = bees.get(1).m_20184_(), right = bees.get(2).m_20184_();
        // The angle comes from the dot product of the two unit velocities.
        assertEquals(25, Math.toDegrees(Math.acos(left.m_82541_().m_82526_(straight.m_82541_()))), 1.5);
        assertEquals(25, Math.toDegrees(Math.acos(right.m_82541_().m_82526_(straight.m_82541_()))), 1.5);
        assertTrue(w.render(bees.get(0)).vertexCount() > 0);
        bees.forEach(bee -> flyUntilGone(w, bee));
        // 3 x power x 0.25 = 0.75 x power, which is 4.5 each at power 6.
        assertEquals(List.of(power * 0.75F, power * 0.75F, power * 0.75F), Play.hurts(b, PlagueBeeEntity.class).stream().map(Play.Hurt::amount).toList());
        // The bees' Plague is amplifier 0.
        assertEquals(0, plagueLevel(b));

        // A wall of chests four blocks toward the mob: bees that fly into it are spent there.
        Vec3 v = virili.m_20182_();
        // The wall is 11 blocks wide and 13 high, 4 blocks from the Virili along -Z toward b.
        for (int x = -5; x <= 5; x++)
            for (int y = 0; y <= 12; y++)
                w.level.setBlockEntity(new ChestBlockEntity(new BlockPos((int) Math.floor(v.f_82479_) + x, y, (int) Math.floor(v.f_82481_) - 4), BlockState.GROUND));
        virili.spawnSwarmSupport(b);
        // The first three bees, which already hit, are skipped.
        List<Entity> walled = Play.joined(PlagueBeeEntity.class).stream().skip(3).map(Play.Joined::entity).toList();
        w.tick(60);
        walled.forEach(bee -> assertTrue(bee.m_213877_()));
        // There are still exactly 3 hits, so none of the walled bees reached b.
        assertEquals(3, Play.hurts(b, PlagueBeeEntity.class).size());

        // Plague missile, as a mini fires it: a straight line at 0.4 a tick; it hits for its damage and plagues.
        cast(w, ROACWSpellRegistry.SUMMON_VIRILI.get(), 1); // the recast dismisses the Virili, out of the line of fire
        MagicData.getPlayerMagicData(w.player).addMana(1000); // mana back to full
        cast(w, ROACWSpellRegistry.SUMMON_MINI_PLAGUEBRINGER.get(), 1);
        MiniPlaguebringerEntity mini = all(w, MiniPlaguebringerEntity.class).get(0);
        // The shot aims one block above c's feet.
        Vec3 origin = mini.m_20182_(), aim = c.m_20182_().m_82520_(0, 1, 0).m_82546_(origin);
        PlagueMissileEntity shot = new PlagueMissileEntity(ROACWEntityRegistry.PLAGUE_MISSILE.get(), w.level, mini, w.player, origin, aim,
                ROACWSpellRegistry.SUMMON_MINI_PLAGUEBRINGER.get());
        // The damage is set from the mini's spell power before the shot joins the level.
        shot.setDamage(mini.getSpellPower());
        w.level.m_7967_(shot);
        w.tick(10);
        // After 10 ticks the direction from the origin is unchanged, so the path is a straight
        // line.
        assertEquals(0.0, shot.m_20182_().m_82546_(origin).m_82541_().m_82554_(aim.m_82541_()), 1e-6);
        // 10 ticks at 0.4 is 4 blocks. The tolerance is about one tick's travel.
        assertEquals(4.0, shot.m_20182_().m_82554_(origin), 0.41);
        assertTrue(w.render(shot).vertexCount() > 0);
        flyUntilGone(w, shot);
        assertEquals(List.of(mini.getSpellPower()), Play.hurts(c, PlagueMissileEntity.class).stream().map(Play.Hurt::amount).toList());
        // A mini's missile gives Plague at amplifier 0.
        assertEquals(0, plagueLevel(c));
        assertTrue(Play.HURTS.stream().noneMatch(h -> h.victim() == w.player));
    }
}
