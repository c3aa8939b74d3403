package net.dalsario.roacw.entity.spells.earthly_virtue;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Earth shards that rise out of the ground, stand for a while, then sink back and vanish.
 */
public class EarthlyVirtueShards extends Entity implements GeoEntity {
    /**
     * Ticks the shards take to rise out of the ground, and again to sink back into it.
     */
    private static final float RISE_TICKS = 5F;
    /**
     * Both the shards' removal and the AoE's duration use this value. At 40 ticks, the shards
     * stand fully raised from tick 5 to tick 35.
     */
    public static final int LIFETIME = 40;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public EarthlyVirtueShards(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    /**
     * Height offset in rise depths: -1 while sunk, up to 0 over the first RISE_TICKS, back down to
     * -1 over the last RISE_TICKS of the lifetime.
     */
    public float getPositionOffset(float partialTick) {
        // Age 2.5 gives 2.5 / 5 = 0.5, an offset of -0.5. Age 20 clamps to 0. Age 38 gives 2 / 5 =
        // 0.4, an offset of -0.6. Past the lifetime, the clamp holds the offset at -1.
        float age = this.f_19797_ + partialTick;
        return Mth.m_14036_(Math.min(age, LIFETIME - age) / RISE_TICKS, 0F, 1F) - 1F;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Removal happens only on the logical server, once the age reaches LIFETIME.
        if (!m_9236_().f_46443_ && this.f_19797_ >= LIFETIME) {
            m_146870_();
        }
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    /**
     * No animation controllers are added here.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
