package net.dalsario.roacw.items.curios.wings;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.dalsario.roacw.Config;
import net.dalsario.roacw.network.ModMessages;
import net.dalsario.roacw.network.misc.PacketFlightWingsTimeS2C;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Server authority for the flight-wings charge in RoACW.
 *
 * <p>The charge is stored in the player's persistent data. It refills on touching the ground (or water, lava, a climbable block, or a
 * mount) and drains by one per tick while the player is airborne, not gliding, and holding jump. Once it is spent and the fall mode is
 * {@link FlightWings.FallMode#GLIDE}, Caelus's fall-flying attribute is granted. The client's mirror ({@link FlightWingsClient}) is synced
 * on change and every 100 ticks. Fall damage is cancelled while wings are worn.</p>
 */
@Mod.EventBusSubscriber(modid = "roacw")
public final class FlightWingsHandler {
	private static final String WING_TIME_TAG = "roacw_wing_time";
	/** Caelus's fall-flying attribute, looked up by its registry key since Caelus may be absent. */
	private static final ResourceLocation FALL_FLYING_ID = ResourceLocation.fromNamespaceAndPath("caelus", "fall_flying");
	/**
	 * Fixed id, so the same modifier can be found and removed across ticks and sessions.
	 */
	private static final UUID GLIDE_MODIFIER_ID = UUID.fromString("5d0c4e7a-3f4b-4b9e-9a57-7a1d6f0e9b21");

	/** Players currently holding the jump key while wearing wings, synced from each client's thrust packets. */
	private static final Set<UUID> JUMP_HELD = ConcurrentHashMap.newKeySet();

	private FlightWingsHandler() {
	}

	/** Records (or clears) a player's held-jump state as reported by {@code PacketFlightWingsThrustC2S}. */
	public static void setHeld(Player player, boolean held) {
		if (held) {
			JUMP_HELD.add(player.m_20148_());
		} else {
			JUMP_HELD.remove(player.m_20148_());
		}
	}

	/** Reads a player's remaining flight time, defaulting to a full charge. */
	public static int getWingTime(Player player, int max) {
		CompoundTag data = player.getPersistentData();
		// Clamped to max so a stored value from wings with a longer charge can't overfill the
		// meter.
		return data.m_128441_(WING_TIME_TAG) ? Math.min(data.m_128451_(WING_TIME_TAG), max) : max;
	}

	/** Pushes the clock and fall mode to a client's mirror so its HUD tracks the server. */
	public static void sync(ServerPlayer player, FlightWings wings) {
		ModMessages.sendToPlayer(new PacketFlightWingsTimeS2C(getWingTime(player, wings.getMaxWingTime()), Config.WINGS_FALL_MODE.get()), player);
	}

	/** Advances one player's charge clock by a server tick. */
	public static void tick(ServerPlayer player, FlightWings wings) {
		// Periodic resync every 100 ticks fixes any drift in the client mirror.
		if (player.f_19797_ % 100 == 0) {
			sync(player, wings);
		}

		int max = wings.getMaxWingTime();
		int wingTime = getWingTime(player, max);
		int updated = wingTime;

		boolean grounded = player.m_20096_() || player.m_20069_() || player.m_20077_() || player.m_6147_() || player.m_20159_();
		boolean gliding = player.m_21255_();

		// Keep the server from kicking the player for flying while airborne.
		if (!grounded && player.f_8906_ != null) {
			// Zeroing the flying-tick counter each airborne tick stops the anti-fly kick.
			player.f_8906_.f_9737_ = 0;
		}

		// Refills in full at once on ground, in water or lava, while climbing, or while riding.
		if (grounded) {
			updated = max;
		} else if (!gliding && wingTime > 0 && JUMP_HELD.contains(player.m_20148_())) {
			// Drains only while holding jump, airborne and not gliding; it stops at 0 and never
			// goes negative.
			updated = wingTime - 1;
			player.f_19789_ = 0.0f;
		}

		// Writes and syncs only on change, so standing still costs no packets.
		if (updated != wingTime) {
			player.getPersistentData().m_128405_(WING_TIME_TAG, updated);
			sync(player, wings);
		}

		// Once the charge is spent, glide mode grants Caelus's fall-flying ability.
		boolean timerUp = updated <= 0;
		boolean glideEnabled = timerUp && Config.WINGS_FALL_MODE.get() == FlightWings.FallMode.GLIDE;
		// Called every tick, so the modifier is also removed as soon as the charge refills.
		setGlideEnabled(player, glideEnabled);
		// Upward motion is left alone so thrust or a jump isn't cut off into a glide.
		if (glideEnabled && !grounded && !gliding && player.m_20184_().f_82480_ < 0 && !player.m_21023_(MobEffects.f_19620_)) {
			// Start gliding right away while descending, unless levitating.
			player.m_36320_();
		}
	}

	/** Clears a player's held state and glide modifier. The clock is left untouched. */
	public static void clear(Player player) {
		JUMP_HELD.remove(player.m_20148_());
		setGlideEnabled(player, false);
	}

	private static void setGlideEnabled(Player player, boolean enabled) {
		Attribute glide = ForgeRegistries.ATTRIBUTES.getValue(FALL_FLYING_ID);
		if (glide == null) {
			// A null means the attribute isn't registered, so gliding is never granted.
			return; // Caelus is absent: there is no glide attribute to toggle.
		}
		AttributeInstance instance = player.m_21051_(glide);
		if (instance == null) {
			return;
		}
		AttributeModifier existing = instance.m_22111_(GLIDE_MODIFIER_ID);
		// Checks before adding because adding a modifier whose id is already present is rejected.
		if (enabled && existing == null) {
			instance.m_22118_(new AttributeModifier(GLIDE_MODIFIER_ID, "Flight Wings Glide", 1.0D, AttributeModifier.Operation.ADDITION));
		} else if (!enabled && existing != null) {
			instance.m_22120_(GLIDE_MODIFIER_ID);
		}
	}

	@SubscribeEvent
	public static void onFall(LivingFallEvent event) {
		if (FlightWings.getWorn(event.getEntity()) != null) {
			// Cancelled whenever any wings are worn, no matter the charge.
			event.setCanceled(true);
		}
	}

	@SubscribeEvent
	public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			FlightWings wings = FlightWings.getWorn(player);
			if (wings != null) {
				// Sends the stored clock at once, since the client mirror was reset to infinite on
				// login.
				sync(player, wings);
			}
		}
	}

	@SubscribeEvent
	public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
		// Drops the held flag so a disconnect mid-thrust doesn't leave it stuck on.
		JUMP_HELD.remove(event.getEntity().m_20148_());
	}
}
