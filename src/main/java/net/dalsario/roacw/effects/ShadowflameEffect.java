/*
 * Harmful effect that deals magic damage and sends shadowflame particles at intervals of the
 * remaining duration, and cuts incoming healing while present. The tick override runs every tick
 * and chooses its actions by duration modulo 40 and modulo 5. The static heal handler is found
 * through the class-level subscriber annotation and looks up this effect on the healed entity
 * through the registry.
 */
package net.dalsario.roacw.effects;

import net.dalsario.roacw.registeries.ROACWEffectRegistry;
import net.dalsario.roacw.registeries.ROACWParticleRegistry;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "roacw", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ShadowflameEffect extends MobEffect {
    /**
     * Healing shrinks by 20% per level: amplifier 0 gives a multiplier of 0.8, amplifier 1 gives
     * 0.6, and amplifier 4 reaches 0.
     */
    public static final float HEALING_PER_LEVEL = -0.20F;
    public ShadowflameEffect() {
        super(MobEffectCategory.HARMFUL, 9722673);
    }
    /**
     * This constructor lets a caller choose the category and colour.
     */
    public ShadowflameEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        Level level = entity.m_9236_();
        int duration = 0;
        MobEffectInstance inst = entity.m_21124_(this);
        // The duration comes from the live instance; if the instance is missing, duration stays 0,
        // which passes both modulo checks.
        if (inst != null) duration = inst.m_19557_();
        if (!level.m_5776_() && duration % 40 == 0) {
            // Damage is 1 plus the amplifier every 40 ticks, so amplifier 2 hits for 3 every 2
            // seconds.
            float damageAmount = 1.0f + amplifier;
            entity.m_6469_(entity.m_269291_().m_269425_(), damageAmount);
        }
        if (!level.m_5776_() && duration % 5 == 0) {
            // --- Spawn a shadowflame particle cluster ---
            if (level instanceof ServerLevel serverLevel) {
                // Five particles are sent every 5 ticks, centred at the entity's mid-height.
                serverLevel.m_8767_(ROACWParticleRegistry.SHADOWFLAME.get(),
                        entity.m_20185_(),
                        entity.m_20186_() + entity.m_20206_() / 2,
                        entity.m_20189_(),
                        5,
                        0.3D, 0.5D, 0.3D, 0.05D);
            }
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }

    // ...already registered via hooking up class with @EventBusSubscriber (auto-registers via class scanning)...
    @SubscribeEvent
    public static void reduceHealing(LivingHealEvent event) {
        var effect = event.getEntity().m_21124_(ROACWEffectRegistry.SHADOWFLAME.get());
        if (effect != null) {
            int lvl = effect.m_19564_() + 1;
            float healingMult = 1f + HEALING_PER_LEVEL * lvl;
            // The scaled amount replaces the event's amount before the heal applies, so a heal of
            // 5 at amplifier 0 becomes 4.
            event.setAmount(event.getAmount() * healingMult);
        }
    }
}
