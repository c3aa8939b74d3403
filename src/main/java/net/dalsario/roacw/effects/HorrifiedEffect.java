package net.dalsario.roacw.effects;

import io.redspace.ironsspellbooks.entity.mobs.IMagicSummon;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.dalsario.roacw.registeries.ROACWTags;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.phys.Vec3;

/**
 * Makes a mob flee from the player recorded by setFearSource and from that player's living summons
 * within FLEE_DISTANCE.
 */
public class HorrifiedEffect extends MobEffect {

    private static final double FLEE_DISTANCE = 12.0;
    private static final double FLEE_SPEED = 0.8;

    public HorrifiedEffect() {
        super(MobEffectCategory.HARMFUL, 0x24002E);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (entity.m_9236_().f_46443_) {
            return;
        }
        // Only mobs have a navigator and a target to clear, so any other living entity is left
        // alone.
        if (!(entity instanceof Mob mob)) return;
        if (entity.m_6095_().m_204039_(ROACWTags.HORRIFIED_IMMUNE_ENTITIES)) {
            return;
        }

        // Determine the fear source from the stored UUID
        UUID sourceId = getFearSource(entity);
        if (sourceId == null) {
            // No fear source to flee from, do nothing
            return;
        }
        // Forget the fear source once that player is gone or dead
        if (!(entity.m_9236_().m_46003_(sourceId) instanceof ServerPlayer player && player.m_6084_())) {
            clearFearSource(entity);
            return;
        }

        // Simple anti-attack: clear current target so it doesn't prioritize attacking
        mob.m_6710_(null);

        // Move away from the source by directing the entity a few blocks away in the opposite direction
        Vec3 fleeDirection = entity.m_20182_().m_82546_(player.m_20182_());

        // Also influence movement away from nearby summons owned by the fear source
        List<LivingEntity> nearbySummons = entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(FLEE_DISTANCE),
                target -> target.m_6084_()
                        && target instanceof IMagicSummon summon
                        && summon.getSummoner() == player
        );
        // Each summon pushes at most one unit of length, and less the farther it is (1/distance),
        // while the player term is the raw offset. So the player dominates unless the summons are
        // close.
        if (!nearbySummons.isEmpty()) {
            for (LivingEntity summon : nearbySummons) {
                Vec3 toSummon = entity.m_20182_().m_82546_(summon.m_20182_());
                if (toSummon.m_82556_() > 1.0E-4) {
                    double distance = Math.max(toSummon.m_82553_(), 1.0);
                    Vec3 weightedAway = toSummon.m_82541_().m_82490_(1.0 / distance);
                    fleeDirection = fleeDirection.m_82549_(weightedAway);
                }
            }
        }
        // Standing exactly on the source gives a zero vector, and normalising it would produce
        // NaN.
        if (fleeDirection.m_82556_() < 1.0E-4) {
            fleeDirection = new Vec3(1, 0, 0); // arbitrary direction to avoid NaN
        }
        fleeDirection = fleeDirection.m_82541_();

        Vec3 target = entity.m_20182_().m_82549_(fleeDirection.m_82490_(FLEE_DISTANCE));

        BlockPos targetBlock = BlockPos.m_274446_(target);
        // Pathing is tried first with an accuracy of 0; if no path is found, the mob is sent to
        // the raw target coordinates.
        if (mob.m_21573_().m_7864_(targetBlock, 0) != null) {
            mob.m_21573_().m_26519_(targetBlock.m_123341_(), targetBlock.m_123342_(), targetBlock.m_123343_(), FLEE_SPEED);
        } else {
            // fallback to direct vector if no path
            mob.m_21573_().m_26519_(target.f_82479_, target.f_82480_, target.f_82481_, FLEE_SPEED);
        }
    }

    // Each entity can only be horrified by one fear-source at a time. Re-applying replaces the source
    private static final Map<UUID, UUID> FEAR_SOURCES = new ConcurrentHashMap<>();

    public static void setFearSource(LivingEntity victim, ServerPlayer player) {
        FEAR_SOURCES.put(victim.m_20148_(), player.m_20148_());
    }

    private static UUID getFearSource(LivingEntity victim) {
        return FEAR_SOURCES.get(victim.m_20148_());
    }

    private static void clearFearSource(LivingEntity victim) {
        FEAR_SOURCES.remove(victim.m_20148_());
    }

    /**
     * Returns false when the victim has no stored source or the summoner is not a server player.
     */
    public static boolean isSummonFromFearSource(LivingEntity victim, IMagicSummon summon) {
        UUID sourceId = getFearSource(victim);
        if (sourceId == null) {
            return false;
        }
        return summon.getSummoner() instanceof ServerPlayer playerSummoner && playerSummoner.m_20148_().equals(sourceId);
    }

    @Override
    public void m_6386_(LivingEntity livingEntity, AttributeMap attributeMap, int amplifier) {
        super.m_6386_(livingEntity, attributeMap, amplifier);
        // The map entry is cleared when the effect ends, so a later Horrified application without
        // setFearSource makes the mob ignore everyone.
        clearFearSource(livingEntity);
    }
}
