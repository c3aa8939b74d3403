/*
 * Defines a client-to-server packet that toggles the Mars armor cannons, plus a server-tick loop
 * that fires missiles while they are out. handle spawns a railgun and an energy cannon owned by
 * the sender when neither is found nearby. It then registers a countdown in ACTIVE_PLAYERS and
 * plays a sound; otherwise it discards the cannons it finds and unregisters. Each tick, tick()
 * walks ACTIVE_PLAYERS and drops players who left, lost the full armor set, have no cannons
 * nearby, or whose feature was disabled. When a countdown expires, it launches a missile at the
 * nearest qualifying living entity.
 */
package net.dalsario.roacw.network.armorset_abilities;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.dalsario.roacw.Config;
import net.dalsario.roacw.entity.armorset_summon.railgun_cannon.RailgunCannonEntity;
import net.dalsario.roacw.entity.armorset_summon.unstable_energy_cannon.UnstableEnergyCannonEntity;
import net.dalsario.roacw.entity.projectile.mars_missile.MarsMissileEntity;
import net.dalsario.roacw.items.armor.marsarmorset.MarsArmorFlightHandler;
import net.dalsario.roacw.registeries.ROACWSoundRegistry;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber(modid = "roacw", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class MarsCannonsSummonC2S {
	/**
	 * At the standard 20 ticks per second, 140 ticks is 7 seconds between missiles.
	 */
	private static final int MISSILE_INTERVAL_TICKS = 140;
	/**
	 * Keyed by player UUID, so entries outlive the ServerPlayer object and are resolved again on
	 * every tick.
	 */
	private static final Map<UUID, MissileState> ACTIVE_PLAYERS = new HashMap<>();
	private static final double MISSILE_SIDE_OFFSET = 0.0D;
	private static final double MISSILE_UP_OFFSET = 1.27D;
	private static final double MISSILE_FORWARD_OFFSET = 0.34D;
	private static final double MISSILE_HALF_LENGTH = 0.94D;
	private final Vec3 corePosition;

	public MarsCannonsSummonC2S(Vec3 corePosition) {
		this.corePosition = corePosition;
	}

	/**
	 * The doubles are read back in the x, y, z order in which toBytes writes them.
	 */
	public MarsCannonsSummonC2S(FriendlyByteBuf buffer) {
		this.corePosition = new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
	}

	public void toBytes(FriendlyByteBuf buffer) {
		buffer.writeDouble(this.corePosition.f_82479_);
		buffer.writeDouble(this.corePosition.f_82480_);
		buffer.writeDouble(this.corePosition.f_82481_);
	}

	public void handle(Supplier<NetworkEvent.Context> supplier) {
		NetworkEvent.Context context = supplier.get();
		context.enqueueWork(() -> {
			ServerPlayer player = context.getSender();
			if (player == null) {
				return;
			}

			// Disabling the feature also removes any cannons still out and drops the player's
			// timer.
			if (!Config.ENABLE_MARS_CANNONS.get()) {
				discardCannons(player);
				ACTIVE_PLAYERS.remove(player.m_20148_());
				return;
			}

			// Without the full set the packet is ignored, so cannons are neither summoned nor
			// dismissed.
			if (!MarsArmorFlightHandler.isWearingFullSet(player)) {
				return;
			}

			// Toggle: summon both cannons if none exist, otherwise dismiss them
			RailgunCannonEntity existingRailgun = findExistingRailgun(player);
			UnstableEnergyCannonEntity existingEnergyCannon = findExistingEnergyCannon(player);
			// A new pair is summoned only when both are absent. If just one cannon remains, the
			// toggle dismisses it instead of restoring its partner.
			if (existingRailgun == null && existingEnergyCannon == null) {
				RailgunCannonEntity railgun = new RailgunCannonEntity(player.m_9236_(), player);
				UnstableEnergyCannonEntity energyCannon = new UnstableEnergyCannonEntity(player.m_9236_(), player);
				player.m_9236_().m_7967_(railgun);
				player.m_9236_().m_7967_(energyCannon);

				MissileState state = new MissileState();
				// The first missile comes a full interval after summoning.
				state.ticksUntilNextMissile = MISSILE_INTERVAL_TICKS;
				ACTIVE_PLAYERS.put(player.m_20148_(), state);

				player.m_9236_().m_5594_(null, player.m_20183_(), ROACWSoundRegistry.DRAEDON_LAUGH.get(), player.m_5720_(), 1.0F, 1.0F);
				return;
			}

			if (existingRailgun != null) {
				existingRailgun.m_146870_();
			}
			if (existingEnergyCannon != null) {
				existingEnergyCannon.m_146870_();
			}
			ACTIVE_PLAYERS.remove(player.m_20148_());
		});
		// The packet is marked handled right away, while the queued work runs later on the main
		// server thread.
		context.setPacketHandled(true);
	}

	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		// The missile timers run once per server tick.
		if (event.phase == TickEvent.Phase.END) {
			tick();
		}
	}

	public static void tick() {
		if (ACTIVE_PLAYERS.isEmpty()) {
			return;
		}

		MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
		if (server == null) {
			ACTIVE_PLAYERS.clear();
			return;
		}

		boolean cannonsEnabled = Config.ENABLE_MARS_CANNONS.get();
		ACTIVE_PLAYERS.entrySet().removeIf((entry) -> {
			UUID uuid = entry.getKey();
			MissileState state = entry.getValue();
			// A null player means they are offline; the entry is dropped without touching the
			// cannons, since there is no player to search around.
			ServerPlayer player = server.m_6846_().m_11259_(uuid);
			if (player == null) {
				return true;
			}

			if (!cannonsEnabled) {
				discardCannons(player);
				return true;
			}

			if (!MarsArmorFlightHandler.isWearingFullSet(player)) {
				discardCannons(player);
				return true;
			}

			RailgunCannonEntity railgun = findExistingRailgun(player);
			UnstableEnergyCannonEntity energyCannon = findExistingEnergyCannon(player);
			// Cannons farther than 8 blocks count as absent, which ends missile firing for this
			// player.
			if (railgun == null && energyCannon == null) {
				return true;
			}

			state.ticksUntilNextMissile--;
			// The timer resets even if spawnMarsMissile finds no target, so a missed shot waits
			// another full interval.
			if (state.ticksUntilNextMissile <= 0) {
				state.ticksUntilNextMissile = MISSILE_INTERVAL_TICKS;
				spawnMarsMissile(player, chestPosition(player));
			}

			return false;
		});
	}

	private static Vec3 chestPosition(ServerPlayer player) {
		// The body-local offset (0 side, 1.27 up, 0.34 forward) is rotated by the player's angle
		// converted from degrees to radians, then added to the player's position.
		float yawRad = player.f_20883_ * ((float) Math.PI / 180F);
		Vec3 bodyLocal = new Vec3(MISSILE_SIDE_OFFSET, MISSILE_UP_OFFSET, MISSILE_FORWARD_OFFSET);
		return player.m_20182_().m_82549_(bodyLocal.m_82524_(-yawRad));
	}

	private static void spawnMarsMissile(ServerPlayer player, Vec3 corePosition) {
		LivingEntity target = findTarget(player);
		if (target == null) {
			return;
		}

		float yawRad = player.f_20883_ * ((float) Math.PI / 180F);
		Vec3 launchDirection = new Vec3(0.0D, 0.0D, 1.0D).m_82524_(-yawRad);
		// The spawn point is pushed 0.94 along the launch direction from the chest point.
		Vec3 spawnPosition = corePosition.m_82549_(launchDirection.m_82490_(MISSILE_HALF_LENGTH));
		MarsMissileEntity missile = new MarsMissileEntity(
				player.m_9236_(),
				player,
				target,
				20.0F,
				spawnPosition,
				launchDirection
		);
		player.m_9236_().m_7967_(missile);
	}

	private static LivingEntity findTarget(ServerPlayer player) {
		// The candidates are living entities in the player's box grown by 32 blocks, other than
		// the player, that pass the three entity checks. The one minimizing player::m_20280_ wins,
		// or null if none are left.
		return player.m_9236_()
				.m_6443_(LivingEntity.class, player.m_20191_().m_82400_(32.0D), (target) -> target != player && target.m_6084_())
				.stream()
				.filter((target) -> !target.m_5833_())
				.filter((target) -> !player.m_7307_(target))
				.min(Comparator.comparingDouble(player::m_20280_))
				.orElse(null);
	}

	private static RailgunCannonEntity findExistingRailgun(ServerPlayer player) {
		// Only railguns owned by this player within 8 blocks are found, and the first match is
		// used.
		return player.m_9236_()
				.m_6443_(RailgunCannonEntity.class, player.m_20191_().m_82400_(8.0D), (entity) -> entity.getOwner() == player)
				.stream()
				.findFirst()
				.orElse(null);
	}

	private static UnstableEnergyCannonEntity findExistingEnergyCannon(ServerPlayer player) {
		return player.m_9236_()
				.m_6443_(UnstableEnergyCannonEntity.class, player.m_20191_().m_82400_(8.0D), (entity) -> entity.getOwner() == player)
				.stream()
				.findFirst()
				.orElse(null);
	}

	private static void discardCannons(ServerPlayer player) {
		RailgunCannonEntity railgun = findExistingRailgun(player);
		UnstableEnergyCannonEntity energyCannon = findExistingEnergyCannon(player);
		if (railgun != null) {
			railgun.m_146870_();
		}
		if (energyCannon != null) {
			energyCannon.m_146870_();
		}
	}

	/**
	 * A mutable per-player countdown, decremented in place inside the removeIf pass.
	 */
	private static class MissileState {
		private int ticksUntilNextMissile;
	}
}
