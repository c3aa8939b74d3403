/*
 * Keeps tracking players' clients told which mob effects each living entity has, sending one
 * SyncMobEffectPacket per effect id that appears or disappears. The living-tick handler builds the
 * entity's current set of effect registry ids, diffs it against LAST_SYNCED (keyed by entity id),
 * then stores the new set. The start-tracking handler sends the whole current list to the one
 * player who begins tracking, because diffs alone would never reach a newcomer. The leave handler
 * drops the LAST_SYNCED entry on one side and the client cache entry on the other.
 */
package net.dalsario.roacw.client.firevisuals;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.dalsario.roacw.network.ModMessages;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "roacw", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class FireEffectSyncHandler {

    private FireEffectSyncHandler() {
        // utility class
    }

    /**
     * Effect IDs last sent to clients, per entity, so a packet is only sent when membership
     * actually changes.
     */
    private static final Map<Integer, Set<ResourceLocation>> LAST_SYNCED = new HashMap<>();

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        // Ticks where the level's m_5776_ is true are skipped, so diffing and LAST_SYNCED updates
        // happen only on the other side.
        if (entity.m_9236_().m_5776_()) {
            return;
        }

        Set<ResourceLocation> current = new HashSet<>();
        for (MobEffectInstance instance : entity.m_21220_()) {
            // Effects with no registry key are left out of the set, so they are never announced or
            // removed.
            ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(instance.m_19544_());
            if (id != null) {
                current.add(id);
            }
        }

        // An entity with no entry compares against an empty set. For example, previous {a,b} and
        // current {b,c} send an add packet for c and a remove packet for a.
        Set<ResourceLocation> previous = LAST_SYNCED.getOrDefault(entity.m_19879_(), Collections.emptySet());
        if (current.equals(previous)) {
            return;
        }

        for (ResourceLocation id : current) {
            if (!previous.contains(id)) {
                ModMessages.sendToTracking(new SyncMobEffectPacket(entity.m_19879_(), id, true), entity);
            }
        }
        for (ResourceLocation id : previous) {
            if (!current.contains(id)) {
                ModMessages.sendToTracking(new SyncMobEffectPacket(entity.m_19879_(), id, false), entity);
            }
        }

        // Empty sets are removed rather than stored, so a missing entry and an empty set mean the
        // same thing, and the map holds only entities that have effects.
        if (current.isEmpty()) {
            LAST_SYNCED.remove(entity.m_19879_());
        } else {
            LAST_SYNCED.put(entity.m_19879_(), current);
        }
    }

    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        if (!(event.getTarget() instanceof LivingEntity living)) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        for (MobEffectInstance instance : living.m_21220_()) {
            ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(instance.m_19544_());
            if (id != null) {
                ModMessages.sendToPlayer(new SyncMobEffectPacket(living.m_19879_(), id, true), player);
            }
        }
    }

    /**
     * Clears the record when an entity leaves a server level, and the client cache when it leaves
     * a client level; otherwise an id reused later could inherit a stale set.
     */
    @SubscribeEvent
    public static void onEntityLeave(EntityLeaveLevelEvent event) {
        if (!event.getLevel().m_5776_()) {
            LAST_SYNCED.remove(event.getEntity().m_19879_());
        } else {
            ClientFireEffectCache.clear(event.getEntity().m_19879_());
        }
    }
}
