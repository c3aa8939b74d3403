package net.dalsario.roacw.mars;

import static net.dalsario.roacw.Steps.*;
import static net.dalsario.roacw.mars.MarsCannonsTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.dalsario.roacw.entity.mob.earthen_paladin.EarthenPaladinEntity;
import net.dalsario.roacw.entity.projectile.mars_missile.MarsMissileEntity;
import net.dalsario.roacw.registeries.ROACWEntityRegistry;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.loading.GameHost;
import org.junit.jupiter.api.Test;

/** Job D3: the Mars missile the cannons launch at the nearest foe. */
class MarsMissileTest {
    /** Ticks to the cannons' first missile, then until it is gone. */
    static MarsMissileEntity launchAndFly(GameHost.World w, int straightTicks) {
        // 139 ticks after the summon tick make the 140th, when the first missile leaves.
        w.tick(139);
        MarsMissileEntity missile = all(w, MarsMissileEntity.class).get(0);
        // For straightTicks the missile must keep x at 0, not yet turning to the target.
        w.tick(straightTicks);
        // Straight along the wearer's facing (+z) until it starts homing.
        assertEquals(0.0, missile.m_20185_(), 1e-9);
        // It gets up to 100 more ticks to hit and be removed.
        for (int t = 0; t < 100 && !missile.m_213877_(); t++) {
            w.tick();
        }
        assertTrue(missile.m_213877_());
        return missile;
    }

    @Test
    void missileHomesOntoItsTargetAndItsBlastFallsOffWithDistance() {
        GameHost.World w = world();
        EarthenPaladinEntity target = summonWithFoeAt(w, 8, 28);
        EarthenPaladinEntity bystander = still(w, ROACWEntityRegistry.EARTHEN_PALADIN.get(), 10, 29);
        MarsMissileEntity missile = launchAndFly(w, 20);
        // A direct hit deals 20.
        assertEquals(after(target, 20.0F), target.m_21223_(), 1e-4);
        // Half the damage at the centre of the radius-4 blast, less with distance.
        double distance = missile.m_20270_(bystander);
        assertTrue(distance < 4.0);
        // 10 at the centre, falling linearly to 0 at radius 4. At distance 2 it deals 5 before
        // armour.
        assertEquals(after(bystander, (float) (10.0 * (1.0 - distance / 4.0))), bystander.m_21223_(), 1e-4);
    }

    @Test
    void aRaisedShieldTurnsTheMissileOnceAndItThenHitsWhatItMeets() {
        GameHost.World w = world();
        EarthenPaladinEntity blocker = summonWithFoeAt(w, 0, 27);
        EarthenPaladinEntity other = still(w, ROACWEntityRegistry.EARTHEN_PALADIN.get(), -6, 27);
        for (EarthenPaladinEntity mob : List.of(blocker, other)) {
            // Both mobs hold the item in use, so both shields are raised.
            mob.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42740_));
            mob.m_6672_(InteractionHand.MAIN_HAND);
        }
        // Facing yaw 135 (towards -x and -z), the blocker's shield sends a missile flying +z off towards -x.
        blocker.m_146922_(135.0F);
        blocker.m_5616_(135.0F);
        MarsMissileEntity missile = launchAndFly(w, 0);
        assertTrue(missile.isReflected());
        // The blocker takes no damage from the missile it turned.
        assertEquals(blocker.m_21233_(), blocker.m_21223_());
        // The other's raised shield does not turn it a second time.
        assertTrue(other.m_21223_() < other.m_21233_());
    }
}
