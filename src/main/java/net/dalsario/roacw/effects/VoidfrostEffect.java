package net.dalsario.roacw.effects;

import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class VoidfrostEffect extends MobEffect {
    private static final UUID SLOW_MODIFIER_ID = UUID.fromString("b1e2c3d4-5566-7788-99aa-bbccddeeff00");
    /**
     * MULTIPLY_TOTAL modifiers scale with amplifier + 1, so at amplifier 1 this is -50% speed and
     * at amplifier 3 the speed is fully zeroed.
     */
    private static final double SLOW_PER_STACK = -0.25; // -25% movement speed per stack
    private static final int DAMAGE_INTERVAL_TICKS = 40; // 2 seconds in ticks
    private static final float DAMAGE_PER_STACK = 1.0f; // Damage per stack

    public VoidfrostEffect() {
        super(MobEffectCategory.HARMFUL, 0x1B2A4A);
        // Movement slow modifier (per stack)
        this.m_19472_(
                Attributes.f_22279_,
                SLOW_MODIFIER_ID.toString(),
                SLOW_PER_STACK,
                AttributeModifier.Operation.MULTIPLY_TOTAL
        );
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Deal damage every 2 seconds (40 ticks)
        return duration % DAMAGE_INTERVAL_TICKS == 0;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Deal 1 point of magic damage per stack every 2 seconds
        int stacks = amplifier + 1;
        // There is no client-side check here, so hurt is called on whichever side ticks the
        // effect.
        entity.m_6469_(entity.m_269291_().m_269425_(), DAMAGE_PER_STACK * stacks);
    }
    }
