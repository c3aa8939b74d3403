package net.dalsario.roacw.items.curios.ethereal_talisman;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;
import io.redspace.ironsspellbooks.network.SyncManaPacket;
import io.redspace.ironsspellbooks.setup.PacketDistributor;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "roacw", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class EtherealTalismanEvents {

  /**
   * This reward is separate from EtherealTalisman.MANA_PER_KILL (50), which this class does not
   * use.
   */
  private static final float MANA_PER_KILL = 20f;
  private static final float MANA_DAMAGE_SCALING = 0.5f;

  // Delay before restoring mana from a kill
  private static final int MANA_REWARD_DELAY_TICKS = 5;
  /**
   * Keyed by player UUID. The count holds queued kills and the timer holds ticks until the next
   * payout. Both maps are touched only from server event threads.
   */
  private static final Map<UUID, Integer> PENDING_MANA_REWARDS = new HashMap<>();
  private static final Map<UUID, Integer> MANA_REWARD_TIMERS = new HashMap<>();

  /**
   * Queues a mana reward when a player wearing the talisman kills an entity, directly or via a
   * projectile. Mana is restored after a short delay.
   */
  @SubscribeEvent
  public static void onLivingDeath(LivingDeathEvent event) {
    LivingEntity killedEntity = event.getEntity();
    // Kill credit is checked first so that kills where the last hit was indirect still reward the
    // credited player.
    LivingEntity killCredit = killedEntity.m_21232_();

    // First check if there's a direct player kill credit
    if (killCredit instanceof ServerPlayer player) {
      queueManaReward(player);
      return;
    }

    // Otherwise check the entity behind the damage source
    var damageSource = event.getSource();
    // A death with no causing entity, such as a fall or the void, gives no reward.
    var damageEntity = damageSource.m_7639_();
    if (damageEntity == null) {
      return;
    }

    // Find the player who owns this damage entity (directly or via projectile)
    var player = findOwningPlayer(damageEntity);
    if (player != null) {
      queueManaReward(player);
    }
  }

  /**
   * Deals additional damage to spell attacks based on player's current mana percentage. Higher mana
   * = more damage (up to 50% bonus at 100% mana).
   */
  @SubscribeEvent
  public static void onLivingHurt(LivingHurtEvent event) {
    var source = event.getSource();
    if (!(source instanceof SpellDamageSource)) {
      return;
    }

    var attacker = source.m_7639_();
    if (!(attacker instanceof ServerPlayer player)) {
      return;
    }

    if (!EtherealTalisman.isEquipped(player)) {
      return;
    }

    MagicData magicData = MagicData.getPlayerMagicData(player);
    if (magicData == null) {
      return;
    }

    float currentMana = magicData.getMana();
    double maxMana = player.m_21133_(AttributeRegistry.MAX_MANA.get());

    // Avoids division by zero when max mana is zero or negative.
    if (maxMana <= 0) {
      return;
    }

    // Calculate mana percentage (0.0 to 1.0)
    float manaPercentage = (float) Math.max(0, Math.min(1, currentMana / maxMana));

    // Scale damage from 1.0x (at 0% mana) to 1.5x (at 100% mana)
    float damageMultiplier = 1.0f + (manaPercentage * MANA_DAMAGE_SCALING);

    event.setAmount(event.getAmount() * damageMultiplier);
  }

  /**
   * Process pending mana rewards after a short delay.
   */
  @SubscribeEvent
  public static void onServerTick(TickEvent.ServerTickEvent event) {
    // Runs once per tick, in the END phase only.
    if (event.phase != TickEvent.Phase.END) {
      return;
    }

    if (PENDING_MANA_REWARDS.isEmpty()) {
      return;
    }

    var iterator = PENDING_MANA_REWARDS.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry<UUID, Integer> entry = iterator.next();
      UUID playerUUID = entry.getKey();
      int pendingRewards = entry.getValue();

      ServerPlayer player = event.getServer().m_6846_().m_11259_(playerUUID);
      // Queued rewards for players who have logged out are discarded rather than kept.
      if (player == null) {
        MANA_REWARD_TIMERS.remove(playerUUID);
        iterator.remove();
        continue;
      }

      // Unequipping the talisman forfeits every reward still queued.
      if (!EtherealTalisman.isEquipped(player)) {
        MANA_REWARD_TIMERS.remove(playerUUID);
        iterator.remove();
        continue;
      }

      // Decrement timer
      int timer = MANA_REWARD_TIMERS.getOrDefault(playerUUID, 0);
      if (timer > 0) {
        timer--;
        MANA_REWARD_TIMERS.put(playerUUID, timer);
        // A player with a positive timer waits. Expiry and payout happen on the tick after the
        // timer reaches zero.
        continue;
      }

      // Timer expired, give the mana reward
      giveManaReward(player);
      pendingRewards--;

      // Each further kill pays out MANA_REWARD_DELAY_TICKS ticks after the previous payout. Three
      // quick kills give three payouts spaced apart rather than all at once.
      if (pendingRewards > 0) {
        PENDING_MANA_REWARDS.put(playerUUID, pendingRewards);
        MANA_REWARD_TIMERS.put(playerUUID, MANA_REWARD_DELAY_TICKS);
      } else {
        // Removes the entry through the iterator so the map is not modified during iteration.
        iterator.remove();
        MANA_REWARD_TIMERS.remove(playerUUID);
      }
    }
  }

  /** Queues a mana reward to be given after a short delay. */
  private static void queueManaReward(ServerPlayer player) {
    if (!EtherealTalisman.isEquipped(player)) {
      return;
    }

    UUID playerUUID = player.m_20148_();
    int pendingRewards = PENDING_MANA_REWARDS.getOrDefault(playerUUID, 0);
    pendingRewards++;
    PENDING_MANA_REWARDS.put(playerUUID, pendingRewards);

    // Set the initial timer if not already set
    if (!MANA_REWARD_TIMERS.containsKey(playerUUID)) {
      MANA_REWARD_TIMERS.put(playerUUID, MANA_REWARD_DELAY_TICKS);
    }
  }

  /** Actually gives the mana reward and syncs to client. */
  private static void giveManaReward(ServerPlayer player) {
    MagicData magicData = MagicData.getPlayerMagicData(player);
    if (magicData == null) {
      return;
    }

    magicData.addMana(MANA_PER_KILL);
    // Mana changes on the server must be sent to the client for its display to update.
    PacketDistributor.sendToPlayer(player, new SyncManaPacket(magicData));
  }

  /**
   * Traces ownership from a damage source entity back to a player. Handles a direct player and a
   * projectile owned by a player.
   */
  private static ServerPlayer findOwningPlayer(Entity entity) {
    if (entity instanceof ServerPlayer player) {
      return player;
    }

    // Check if it's a projectile with a player owner
    if (entity instanceof Projectile projectile) {
      Entity owner = projectile.m_19749_();
      if (owner instanceof ServerPlayer player) {
        return player;
      }
      // Recursively check if the projectile was fired by some other owned entity
      if (owner != null) {
        // Walks owner chains, such as a projectile fired by another projectile. Non-projectile
        // owners like summons end the walk and return null.
        return findOwningPlayer(owner);
      }
    }

    return null;
  }
}
