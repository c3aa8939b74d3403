package net.dalsario.roacw.items.curios.wings;

import net.dalsario.roacw.network.ModMessages;
import net.dalsario.roacw.network.misc.PacketFlightWingsThrustC2S;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side mirror of the server {@link FlightWingsHandler} clock, and the jump-held signaler.
 *
 * <p>While the jump key is held with wings worn and the player is airborne (and not already gliding), thrust raises the player up to a
 * speed cap as long as charge remains; once the charge is spent, slow-fall mode clamps the fall speed. WASD adds horizontal movement
 * while thrusting, and fall distance is cleared. The held state is sent to the server only when it changes (see {@link FlightWingsHud}
 * for the meter).</p>
 *
 * <p>All state resets on login. The mirror starts at "infinite" until the first server sync.</p>
 */
@Mod.EventBusSubscriber(modid = "roacw", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class FlightWingsClient {
	/**
	 * Starts effectively infinite so thrust works before the first server sync arrives.
	 */
	private static int wingTime = Integer.MAX_VALUE;
	private static FlightWings.FallMode fallMode = FlightWings.FallMode.GLIDE;
	/**
	 * Remembers the last value sent so a packet goes out only when the held state flips.
	 */
	private static boolean lastSentHeld = false;

	private FlightWingsClient() {
	}

	/** The predicted remaining charge, for the HUD. */
	public static int getWingTime() {
		return wingTime;
	}

	/** Applies the server's authoritative clock (from {@link net.dalsario.roacw.network.misc.PacketFlightWingsTimeS2C}). */
	public static void setState(int remaining, FlightWings.FallMode mode) {
		wingTime = remaining;
		fallMode = mode;
	}

	@SubscribeEvent
	public static void onLoggingIn(ClientPlayerNetworkEvent.LoggingIn event) {
		lastSentHeld = false;
		// Resets the mirror so state from a previous server can't carry over.
		wingTime = Integer.MAX_VALUE;
		fallMode = FlightWings.FallMode.GLIDE;
	}

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		// Runs once per tick, for the local player only.
		if (event.phase != TickEvent.Phase.START || !(event.player instanceof LocalPlayer player)) {
			return;
		}

		FlightWings wings = FlightWings.getWorn(player);
		// Held is false without wings, so taking wings off mid-thrust sends a release.
		boolean held = wings != null && player.f_108618_.f_108572_;

		// The send happens before the airborne check, so a release is reported even when grounded.
		if (held != lastSentHeld) {
			ModMessages.sendToServer(new PacketFlightWingsThrustC2S(held));
			lastSentHeld = held;
		}
		if (!held) {
			return;
		}

		// Thrust only applies while airborne and not already gliding.
		boolean grounded = player.m_20096_() || player.m_20069_() || player.m_20077_() || player.m_6147_() || player.m_20159_();
		if (grounded || player.m_21255_()) {
			return;
		}

		Vec3 motion = player.m_20184_();
		// This local count only changes through server syncs; the server does the draining.
		if (wingTime > 0) {
			double capSpeed = wings.getMaxRiseSpeed();
			// Below the cap: the fast accelerated ramp-up. At or above it: hold the current speed.
			double rise = motion.f_82480_ < capSpeed ? Math.min(motion.f_82480_ + wings.getThrustAccel(), capSpeed) : motion.f_82480_;
			player.m_20334_(motion.f_82479_, rise, motion.f_82481_);
		} else if (fallMode == FlightWings.FallMode.SLOW_FALL && motion.f_82480_ < -FlightWings.SLOW_FALL_SPEED) {
			player.m_20334_(motion.f_82479_, -FlightWings.SLOW_FALL_SPEED, motion.f_82481_);
		} else {
			return; // time up and not slow-falling: no thrust
		}

		// WASD drives horizontal movement directly while thrusting.
		player.m_19920_(wings.getHorizontalBoost(), new Vec3(player.f_20900_, 0, player.f_20902_));
		// Clears fall distance on the client to match the server side.
		player.f_19789_ = 0;
	}
}
