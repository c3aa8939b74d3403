/*
 * Keeps a mob under the DREAD effect from acting against its fear source, as given by
 * DreadEffect.getFearSource, while that source passes m_6084_. Each handler runs the same guard
 * chain: the entity must be a Mob, m_21023_ must report DREAD, and the fear source must be
 * non-null and pass m_6084_. Only then is the event cancelled.
 */
package net.dalsario.roacw.effects.effect_extras;

import net.dalsario.roacw.effects.DreadEffect;
import net.dalsario.roacw.registeries.ROACWEffectRegistry;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "roacw")
public class ROACWLivingEntityEvents {

    @SubscribeEvent
    public static void onLivingChangeTarget(LivingChangeTargetEvent event) {
        LivingEntity entity = event.getEntity();

        if (!(entity instanceof Mob mob)) {
            return;
        }

        if (!mob.m_21023_(ROACWEffectRegistry.DREAD.get())) {
            return;
        }

        LivingEntity fearSource = DreadEffect.getFearSource(mob);
        if (fearSource == null || !fearSource.m_6084_()) {
            return;
        }

        LivingEntity newTarget = event.getNewTarget();
        // Only a switch to exactly the fear source is cancelled; any other new target, including
        // null, is allowed.
        if (newTarget == fearSource) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        DamageSource source = event.getSource();
        // The mob is found through the damage source's m_7639_ entity rather than the event
        // entity, which is the one being hit.
        Entity attacker = source.m_7639_();

        if (!(attacker instanceof Mob mob)) {
            return;
        }

        if (!mob.m_21023_(ROACWEffectRegistry.DREAD.get())) {
            return;
        }

        LivingEntity fearSource = DreadEffect.getFearSource(mob);
        if (fearSource == null || !fearSource.m_6084_()) {
            return;
        }

        LivingEntity target = event.getEntity();
        if (target == fearSource) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        Entity entity = event.getEntity();

        if (!(entity instanceof Projectile projectile)) {
            return;
        }

        Entity owner = projectile.m_19749_();

        if (!(owner instanceof Mob mob)) {
            return;
        }

        if (!mob.m_21023_(ROACWEffectRegistry.DREAD.get())) {
            return;
        }

        LivingEntity fearSource = DreadEffect.getFearSource(mob);
        if (fearSource == null || !fearSource.m_6084_()) {
            return;
        }

        // The projectile is cancelled whatever it is aimed at, so a frightened mob spawns no
        // projectile at all while its fear source passes m_6084_.
        event.setCanceled(true);
    }
}
