/*
 * Short-lived area spell entity that checks for hits once, on its first tick, puts a disabling
 * effect on each target through applyEffect, and then removes itself after deathTime ticks. A
 * synced mirrored flag tells the client which orientation to use. m_8097_ defines that flag with
 * the default false during construction, and the level-and-flag constructor can then set it to
 * true. The effect amplifier and duration are plain fields that the caller sets before hits are
 * checked.
 */
package net.dalsario.roacw.entity.spells.final_rend;

import io.redspace.ironsspellbooks.entity.spells.AoeEntity;

import java.util.Optional;

import net.acetheeldritchking.cataclysm_spellbooks.registries.CSPotionEffectRegistry;
import net.dalsario.roacw.registeries.ROACWEntityRegistry;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.network.NetworkHooks;

public class FinalRendAoE extends AoeEntity {
    /**
     * Synced boolean read by isMirrored; it is registered against this class so server and client
     * use the same key.
     */
    private static final EntityDataAccessor<Boolean> DATA_IS_MIRRORED = SynchedEntityData.m_135353_(FinalRendAoE.class, EntityDataSerializers.f_135035_);


    protected int effectAmplifier;
    /**
     * Stored as a float but truncated when read, so a value of 20.9 gives 20 ticks.
     */
    protected float effectDuration;
    LivingEntity target;

    // Animation variables
    public final int ticksPerFrame = 2;
    /**
     * Two ticks per frame over four frames gives 8 ticks.
     */
    public final int deathTime = ticksPerFrame * 4;

    public FinalRendAoE(EntityType<? extends Projectile> entityType, Level level) {
        super(entityType, level);
    }

    public FinalRendAoE(Level level, boolean mirrored) {
        this(ROACWEntityRegistry.FINAL_REND.get(), level);
        if (mirrored) {
            // This works because m_8097_ has already defined the key, with default false, during
            // the superclass constructor.
            this.m_20088_().m_135381_(DATA_IS_MIRRORED, true);
        }
    }

    // Effect applied on hit
    public int getEffectAmplifier(){
        return this.effectAmplifier;
    }

    public void setEffectAmplifier(int amount){
        this.effectAmplifier = amount;
    }

    public int getEffectDuration(){
        return (int) this.effectDuration;
    }

    public void setEffectDuration(float amount){
        this.effectDuration = amount;
    }

    // main interface for dealing effect once, called per hit.
    public void applyEffect(LivingEntity target) {
        // Applying disabled effect
        target.m_7292_(new MobEffectInstance(CSPotionEffectRegistry.DISABLED_EFFECT.get(), getEffectDuration(), getEffectAmplifier(),true, true, true));
    }

    @Override
    public void m_8119_() {
        // f_19803_ is cleared straight afterwards, so checkHits runs only on the first tick and
        // not on every tick.
        if(f_19803_){
            // Check hits only once, on the first tick
            checkHits();

            f_19803_ = false;
        }

        // With deathTime at 8, m_146870_ is called from the tick when f_19797_ reaches 8 onwards.
        if(this.f_19797_ >= deathTime) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_5790_(EntityHitResult entityHitResult) {
        super.m_5790_(entityHitResult);
        // Reset invulnerability so later hits still land
        entityHitResult.m_82443_().f_19802_ = 0;
    }

    // SynchedEntityData handles syncing data between server and client.
    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Must be defined here before any read or set, or isMirrored and the mirrored constructor
        // would have no registered key.
        this.m_20088_().m_135372_(DATA_IS_MIRRORED, false);
    }

    public boolean isMirrored() {
        return this.m_20088_().m_135370_(DATA_IS_MIRRORED);
    }

    public boolean m_142391_() {
        return false;
    }

    public float getParticleCount() {
        // No particles are produced: the count is zero and getParticle returns empty.
        return 0;
    }

    public Optional<ParticleOptions> getParticle() {
        return Optional.empty();
    }

    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void m_141965_(ClientboundAddEntityPacket packet) {
        super.m_141965_(packet);
        // Copies the rotation just received into the previous-rotation fields, so client
        // interpolation starts from the spawn rotation.
        this.f_19860_ = this.m_146909_();
        this.f_19859_ = this.m_146908_();
    }
}
