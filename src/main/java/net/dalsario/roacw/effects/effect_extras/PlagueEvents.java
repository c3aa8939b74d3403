/*
 * Tracks on the server which living entity is blamed for each plague infection, and spreads plague
 * when an infected entity dies. PLAGUE_SOURCES links an infected entity's UUID to the blamed
 * owner's UUID. Adding the effect or hurting an infected entity fills it, and expiry, removal or
 * leaving the level clears it. On death the entry is taken out, an owner is chosen, and the plague
 * is copied onto nearby entities, each then recorded against that owner. Summons are blamed
 * through their owner chain.
 */
package net.dalsario.roacw.effects.effect_extras;

import io.redspace.ironsspellbooks.capabilities.magic.SummonManager;
import io.redspace.ironsspellbooks.entity.mobs.IMagicSummon;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.dalsario.roacw.entity.mob.plague_charger.PlagueChargerEntity;
import net.dalsario.roacw.entity.summon.baby_plaguebringer.BabyPlaguebringerEntity;
import net.dalsario.roacw.entity.summon.mini_plaguebringer.MiniPlaguebringerEntity;
import net.dalsario.roacw.entity.summon.virili.ViriliEntity;
import net.dalsario.roacw.registeries.ROACWEffectRegistry;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class PlagueEvents {

    private static final double SPREAD_RADIUS = 5.0;
    /**
     * Static, so it is shared across levels. put in the added and death handlers replaces an
     * existing owner, while the hurt handler's putIfAbsent keeps the first one.
     */
    private static final Map<UUID, UUID> PLAGUE_SOURCES = new ConcurrentHashMap<>();

    @SubscribeEvent
    public static void onEffectAdded(MobEffectEvent.Added event) {
        LivingEntity entity = event.getEntity();
        // Nothing is tracked when the level's f_46443_ flag is set; the hurt, leave and death
        // handlers make the same check.
        if (entity.m_9236_().f_46443_) return;

        MobEffectInstance added = event.getEffectInstance();
        if (added == null || added.m_19544_() != ROACWEffectRegistry.PLAGUE.get()) return;

        LivingEntity sourceOwner = resolveSourceOwner(event.getEffectSource());
        // Self-applied plague records nothing, and put replaces any earlier owner, so the latest
        // application is blamed.
        if (sourceOwner != null && sourceOwner != entity) {
            PLAGUE_SOURCES.put(entity.m_20148_(), sourceOwner.m_20148_());
        }
    }

    @SubscribeEvent
    public static void onEffectExpired(MobEffectEvent.Expired event) {
        MobEffectInstance expired = event.getEffectInstance();
        if (expired == null || expired.m_19544_() != ROACWEffectRegistry.PLAGUE.get()) return;
        PLAGUE_SOURCES.remove(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void onEffectRemoved(MobEffectEvent.Remove event) {
        if (event.getEffect() == ROACWEffectRegistry.PLAGUE.get()) {
            PLAGUE_SOURCES.remove(event.getEntity().m_20148_());
        }
    }

    @SubscribeEvent
    public static void onEntityLeave(EntityLeaveLevelEvent event) {
        if (event.getEntity() instanceof LivingEntity living && !living.m_9236_().f_46443_) {
            PLAGUE_SOURCES.remove(living.m_20148_());
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity victim = event.getEntity();
        if (victim.m_9236_().f_46443_) return;
        if (!victim.m_21023_(ROACWEffectRegistry.PLAGUE.get())) return;

        LivingEntity sourceOwner = resolveSourceOwner(event.getSource().m_7639_());
        if (sourceOwner != null && sourceOwner != victim) {
            // A hit only supplies an owner for infections that have none recorded, such as ones
            // added without a resolvable source.
            PLAGUE_SOURCES.putIfAbsent(victim.m_20148_(), sourceOwner.m_20148_());
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity dying = event.getEntity();
        Level level = dying.m_9236_();
        if (level.f_46443_) return;

        // Removed before the plague check, so the entry is cleared even when the dying entity
        // carries no plague.
        UUID trackedSource = PLAGUE_SOURCES.remove(dying.m_20148_());
        MobEffectInstance plague = dying.m_21124_(ROACWEffectRegistry.PLAGUE.get());
        if (plague == null) return;

        AABB spreadArea = dying.m_20191_().m_82400_(SPREAD_RADIUS);
        Entity attacker = event.getSource().m_7639_();
        LivingEntity sourceOwner = resolveSourceOwner(attacker);

        // Owner choice falls back in order: first the resolved owner of the damage source's
        // m_7639_ entity, then the tracked UUID when m_8791_ maps it to a LivingEntity, then the
        // resolved result of m_21188_.
        if (sourceOwner == null && trackedSource != null && level instanceof ServerLevel serverLevel) {
            sourceOwner = serverLevel.m_8791_(trackedSource) instanceof LivingEntity tracked ? tracked : null;
        }

        if (sourceOwner == null) {
            sourceOwner = resolveSourceOwner(dying.m_21188_());
        }

        final LivingEntity finalSourceOwner = sourceOwner;

        // Excluded are the dying entity, the direct attacker, entities failing m_6084_, players,
        // PlagueChargerEntity instances and summons counted as allied to the owner.
        List<LivingEntity> nearby = level.m_6443_(LivingEntity.class, spreadArea,
                e -> e != dying
                        && e != attacker
                        && e.m_6084_()
                        && !(e instanceof Player)
                        && !(e instanceof PlagueChargerEntity)
                        && !isAlliedSummon(e, finalSourceOwner));

        for (LivingEntity target : nearby) {
            // Each target gets a new instance copying the dying plague's m_19557_ and m_19564_
            // values, with both boolean flags false.
            target.m_7292_(new MobEffectInstance(ROACWEffectRegistry.PLAGUE.get(),
                    plague.m_19557_(), plague.m_19564_(), false, false));
            if (finalSourceOwner != null) {
                PLAGUE_SOURCES.put(target.m_20148_(), finalSourceOwner.m_20148_());
            }
        }
    }

    @Nullable
    private static LivingEntity resolveSourceOwner(@Nullable Entity attacker) {
        if (attacker instanceof LivingEntity livingAttacker) {
            if (isSummon(livingAttacker)) {
                LivingEntity owner = getRootOwner(livingAttacker);
                return owner != null ? owner : livingAttacker;
            }
            return livingAttacker;
        }
        return null;
    }

    private static boolean isSummon(Entity entity) {
        return entity instanceof IMagicSummon
                || entity instanceof MiniPlaguebringerEntity
                || entity instanceof BabyPlaguebringerEntity
                || entity instanceof ViriliEntity;
    }

    @Nullable
    private static LivingEntity getSummonOwner(Entity entity) {
        if (entity instanceof MiniPlaguebringerEntity mini) {
            return mini.getSummonOwner();
        }
        if (entity instanceof ViriliEntity virili) {
            return virili.getOwner();
        }
        if (entity instanceof BabyPlaguebringerEntity baby) {
            return baby.getOwner();
        }
        if (entity instanceof IMagicSummon) {
            Entity owner = SummonManager.getOwner(entity);
            if (owner instanceof LivingEntity living) {
                return living;
            }
        }
        return null;
    }

    @Nullable
    private static LivingEntity getRootOwner(Entity entity) {
        LivingEntity current = getSummonOwner(entity);
        int depth = 0;
        // Follow summon-of-summon chains a few levels up to the real owner
        while (depth < 4 && current != null && isSummon(current)) {
            LivingEntity next = getSummonOwner(current);
            if (next == null) {
                break;
            }
            current = next;
            depth++;
        }
        return current;
    }

    /**
     * A non-summon is never allied, and a summon whose root owner is missing or a player always
     * is, so such summons are left out of the spread. Otherwise it is allied only with a source
     * owner that shares the root owner's UUID or is linked by m_7307_ in one of the four checked
     * directions.
     */
    private static boolean isAlliedSummon(LivingEntity candidate, @Nullable LivingEntity sourceOwner) {
        if (!isSummon(candidate)) return false;

        LivingEntity candidateOwner = getRootOwner(candidate);
        if (candidateOwner == null || candidateOwner instanceof Player) {
            return true;
        }

        if (sourceOwner == null) {
            return false;
        }

        if (candidateOwner.m_20148_().equals(sourceOwner.m_20148_())) {
            return true;
        }

        return candidateOwner.m_7307_(sourceOwner)
                || sourceOwner.m_7307_(candidateOwner)
                || candidate.m_7307_(sourceOwner)
                || sourceOwner.m_7307_(candidate);
    }
}
