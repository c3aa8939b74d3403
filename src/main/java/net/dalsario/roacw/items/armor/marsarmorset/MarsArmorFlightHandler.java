package net.dalsario.roacw.items.armor.marsarmorset;

import net.dalsario.roacw.registeries.ROACWItemRegistry;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Mars set flight: holding jump in the air thrusts the local player up to a rise cap, with the
 * boosters lit. The client moves its own player, and the server follows.
 */
@Mod.EventBusSubscriber(modid = "roacw", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class MarsArmorFlightHandler {
    private static final double THRUST = 0.15D;
    private static final double MAX_RISE_SPEED = 0.6D;

    private MarsArmorFlightHandler() {
    }

    /** Common code: the client and the server both check the set with it. */
    public static boolean isWearingFullSet(Player player) {
        return ROACWItemRegistry.isWearing(player, ROACWItemRegistry.MARS_SET);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        Player player = event.player;
        // The local player is only read through its input, so this class stays loadable on a server.
        if (event.phase != TickEvent.Phase.START || !(player instanceof LocalPlayer local)) {
            return;
        }

        // Thrust needs jump held, the player off the ground and the full set. The booster flag is
        // sent every tick, so it also turns off.
        boolean boosting = local.f_108618_.f_108572_ && !player.m_20096_() && isWearingFullSet(player);
        MarsArmorParticleHandler.setBoosterActive(player.m_20148_(), boosting);
        if (boosting) {
            Vec3 motion = player.m_20184_();
            // Each tick adds 0.15 upward, capped at 0.6. From rest it reaches the cap on the 4th
            // tick (0.15, 0.3, 0.45, 0.6), and a faster rise is cut down to 0.6.
            player.m_20334_(motion.f_82479_, Math.min(motion.f_82480_ + THRUST, MAX_RISE_SPEED), motion.f_82481_);
            // Fall distance is cleared while boosting, so height gained under thrust is not
            // counted on landing.
            player.f_19789_ = 0;
        }
    }
}
