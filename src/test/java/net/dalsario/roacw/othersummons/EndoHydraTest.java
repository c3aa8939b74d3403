package net.dalsario.roacw.othersummons;

import static net.dalsario.roacw.Steps.*;
import static org.junit.jupiter.api.Assertions.*;

import io.redspace.ironsspellbooks.capabilities.magic.SummonManager;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import net.dalsario.roacw.entity.mob.earthen_paladin.EarthenPaladinEntity;
import net.dalsario.roacw.entity.projectile.endo_hydra_beam.EndoHydraBeamEntity;
import net.dalsario.roacw.entity.summon.endo_hydra.EndoHydraEntity;
import net.dalsario.roacw.entity.summon.endo_hydra.EndoHydraModel;
import net.dalsario.roacw.registeries.ROACWEntityRegistry;
import net.dalsario.roacw.registeries.ROACWSpellRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fml.loading.GameHost;
import org.junit.jupiter.api.Test;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animation.AnimationState;

/** Job F1: Summon Endo Hydra; its heads (by level) beam the mob the owner last hurt. */
class EndoHydraTest {
    @Test
    void hydraFollowsOwnerAndItsHeadsBeamTheMobTheOwnerHit() {
        GameHost.World w = Game.world();
        EarthenPaladinEntity foe = Game.foe(w, 8);
        // The owner hurts the foe first, which makes it the mob the hydra beams.
        w.player.m_5706_(foe);
        cast(w, ROACWSpellRegistry.SUMMON_ENDO_HYDRA.get(), 2);

        EndoHydraEntity hydra = all(w, EndoHydraEntity.class).get(0);
        assertSame(w.player, SummonManager.getOwner(hydra));
        Set<Integer> heads = new TreeSet<>();
        float firstHit = 0;
        for (int t = 0; t < 60; t++) {
            float before = foe.m_21223_();
            w.tick();
            // Beams on their first tick are new this tick, so each volley is counted once.
            List<EndoHydraBeamEntity> fresh = all(w, EndoHydraBeamEntity.class).stream().filter(b -> b.f_19797_ == 1).toList();
            // A beam hurts on its first tick; the first volley meets no hurt frames or Voidfrost.
            if (heads.isEmpty() && !fresh.isEmpty()) firstHit = (before - foe.m_21223_()) / fresh.size();
            fresh.forEach(b -> heads.add(b.getHeadIndex()));
        }
        assertEquals(15, firstHit, 1e-4); // spell power 10 + 5 per level above the first
        // Head indexes start at 0, so heads 1, 3 and 5 show up as 0, 2 and 4.
        assertEquals(Set.of(0, 2, 4), heads); // level 2: heads 1, 3 and 5
        // It keeps 1.65 blocks behind its owner's back, 0.9 up.
        Game.walk(w, 4, -2, 30);
        assertEquals(4, hydra.m_20185_(), 0.01);
        // The player stands at z -2 and faces +Z, so behind it is -2 - 1.65 = -3.65.
        assertEquals(-2 - 1.65, hydra.m_20189_(), 0.01);
        assertEquals(0.9, hydra.m_20186_(), 0.01);

        // Drawn, a head's look angle adds to the pose its animation gave it (GeckoLib poses the
        // bones before the model's hook runs).
        EndoHydraModel model = new EndoHydraModel();
        GeoBone head = model.getBakedModel(model.getModelResource(hydra)).getBone("Head1").orElseThrow();
        // A known pose is set first, so the look angle added on top can be read back out.
        head.setRotX(0.5F);
        model.setCustomAnimations(hydra, hydra.m_19879_(), new AnimationState<>(hydra, 0));
        // The pitch is in degrees and goes into the bone in radians.
        assertEquals(0.5 + Math.toRadians(hydra.getHeadPreviousPitch(0)), head.getRotX(), 1e-5);
    }

    @Test
    void aFoeRightAtAHeadIsBeamedToo() {
        GameHost.World w = Game.world();
        // Standing on a chest beside the hydra's first head (1.5 behind the player, 2.85 up).
        w.level.setBlockEntity(new ChestBlockEntity(new BlockPos(1, 0, -2), BlockState.GROUND));
        EarthenPaladinEntity foe = still(w, ROACWEntityRegistry.EARTHEN_PALADIN.get(), 1, -1.5);
        // The foe is moved onto the chest top after the spawn helper has placed it.
        foe.m_6034_(1, 1, -1.5);
        w.player.m_5706_(foe);
        cast(w, ROACWSpellRegistry.SUMMON_ENDO_HYDRA.get(), 1);
        float health = foe.m_21223_();
        w.tick(60);
        assertTrue(foe.m_21223_() < health);
    }
}
