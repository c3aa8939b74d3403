// Stand-in for Iron's Spells' SummonManager: summons tracked per owner (by UUID, so across a chunk reload), expiring after their duration or ended by a recast.
package io.redspace.ironsspellbooks.capabilities.magic;

import io.redspace.ironsspellbooks.api.spells.ICastDataSerializable;
import io.redspace.ironsspellbooks.entity.mobs.IMagicSummon;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.server.ServerLifecycleHooks;

public class SummonManager {
    private static final class Summon {
        final UUID ownerId;
        final WeakReference<Entity> owner;
        Entity summon;
        int ticksLeft;
        Summon(Entity owner, Entity summon, int ticks) { this.ownerId = owner.m_20148_(); this.owner = new WeakReference<>(owner); this.summon = summon; this.ticksLeft = ticks; }
    }

    /** By the summon's UUID, which it keeps when saved and loaded again into a new object (a chunk reload). */
    private static final Map<UUID, Summon> SUMMONS = new HashMap<>();

    /** Records the summon as the owner's for duration ticks and adds it to the cast's data. */
    public static void initSummon(LivingEntity owner, Entity summon, int duration, SummonedEntitiesCastData castData) {
        SUMMONS.put(summon.m_20148_(), new Summon(owner, summon, duration));
        if (castData != null) castData.add(summon.m_20148_());
    }

    /** The summon's owner (found again by id if the owner object was replaced), or null for anything not summoned. */
    public static Entity getOwner(Entity summon) {
        Summon s = summon == null ? null : SUMMONS.get(summon.m_20148_());
        if (s == null) return null;
        Entity owner = s.owner.get();
        if ((owner == null || owner.m_213877_()) && summon.m_9236_() instanceof ServerLevel level) {
            Entity found = level.m_8791_(s.ownerId);
            if (found != null) owner = found;
        }
        return owner;
    }

    /** An entity joined a level: a summon loaded again from its chunk is the object its record now follows. */
    public static void joined(Entity entity) {
        Summon s = SUMMONS.get(entity.m_20148_());
        if (s != null && s.summon.m_213877_()) s.summon = entity;
    }

    /** A summon spell's recast closed: its summons still around are dismissed. True when the data held summons. */
    public static boolean recastFinishedHelper(ServerPlayer player, RecastInstance instance, RecastResult result, ICastDataSerializable castData) {
        if (!(castData instanceof SummonedEntitiesCastData data)) return false;
        for (Summon s : new ArrayList<>(SUMMONS.values()))
            if (data.getSummons().contains(s.summon.m_20148_())) unsummon(s.summon);
        return true;
    }

    /** Ends a summon: IMagicSummon's onUnSummon, otherwise it is discarded. */
    public static void unsummon(Entity summon) {
        SUMMONS.remove(summon.m_20148_());
        if (summon instanceof IMagicSummon magicSummon) magicSummon.onUnSummon();
        else summon.m_146870_();
    }

    /** Server tick: forgets summons removed for good (not unloaded to their chunk) or of a game that closed, and dismisses expired ones. */
    public static void tick() {
        for (Summon s : new ArrayList<>(SUMMONS.values())) {
            boolean gone = s.summon.m_213877_() && s.summon.removalReason() != Entity.RemovalReason.UNLOADED_TO_CHUNK;
            if (gone || s.summon.m_9236_().m_7654_() != ServerLifecycleHooks.getCurrentServer()) SUMMONS.remove(s.summon.m_20148_());
            else if (--s.ticksLeft <= 0) unsummon(s.summon);
        }
    }
}
