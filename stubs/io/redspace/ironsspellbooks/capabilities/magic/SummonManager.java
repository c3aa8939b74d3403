// Stand-in for Iron's Spells' SummonManager: summons tracked per owner, expiring after their duration or ended by a recast.
package io.redspace.ironsspellbooks.capabilities.magic;

import io.redspace.ironsspellbooks.api.spells.ICastDataSerializable;
import io.redspace.ironsspellbooks.entity.mobs.IMagicSummon;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import com.google.common.collect.MapMaker;
import java.util.Map;
import java.util.UUID;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class SummonManager {
    private static final class Summon {
        final UUID ownerId;
        final WeakReference<Entity> owner;
        int ticksLeft;
        Summon(Entity owner, int ticks) { this.ownerId = owner.m_20148_(); this.owner = new WeakReference<>(owner); this.ticksLeft = ticks; }
    }

    private static final Map<Entity, Summon> SUMMONS = new MapMaker().weakKeys().makeMap() /* identity keys: client and server objects apart */;

    /** Records the summon as the owner's for duration ticks and adds it to the cast's data. */
    public static void initSummon(LivingEntity owner, Entity summon, int duration, SummonedEntitiesCastData castData) {
        SUMMONS.put(summon, new Summon(owner, duration));
        if (castData != null) castData.add(summon.m_20148_());
    }

    /** The summon's owner (found again by id if the owner object was replaced), or null for anything not summoned. */
    public static Entity getOwner(Entity summon) {
        Summon s = summon == null ? null : SUMMONS.get(summon);
        if (s == null) return null;
        Entity owner = s.owner.get();
        if ((owner == null || owner.m_213877_()) && summon.m_9236_() instanceof ServerLevel level) {
            Entity found = level.m_8791_(s.ownerId);
            if (found != null) owner = found;
        }
        return owner;
    }

    /** A summon spell's recast closed: its summons still around are dismissed. True when the data held summons. */
    public static boolean recastFinishedHelper(ServerPlayer player, RecastInstance instance, RecastResult result, ICastDataSerializable castData) {
        if (!(castData instanceof SummonedEntitiesCastData data)) return false;
        for (Entity summon : new ArrayList<>(SUMMONS.keySet()))
            if (data.getSummons().contains(summon.m_20148_())) unsummon(summon);
        return true;
    }

    /** Ends a summon: IMagicSummon's onUnSummon, otherwise it is discarded. */
    public static void unsummon(Entity summon) {
        SUMMONS.remove(summon);
        if (summon instanceof IMagicSummon magicSummon) magicSummon.onUnSummon();
        else summon.m_146870_();
    }

    /** Server tick: forgets removed summons and dismisses expired ones. */
    public static void tick() {
        for (Map.Entry<Entity, Summon> e : new ArrayList<>(SUMMONS.entrySet())) {
            if (e.getKey().m_213877_()) SUMMONS.remove(e.getKey());
            else if (--e.getValue().ticksLeft <= 0) unsummon(e.getKey());
        }
    }
}
