/*
 * Drives a ring that grows outward from this entity's position each time m_8119_ runs. On each run
 * it draws a circle of dragon-fire particles at the current edge and gives the Dread effect to
 * living targets the edge has just swept past. Targets are filtered by caster, an immunity tag and
 * a health threshold. Each target is hit at most once, tracked by UUID in a set that is saved and
 * loaded with the other settings.
 */
package net.dalsario.roacw.entity.spells.dread;

import io.redspace.ironsspellbooks.registries.ParticleRegistry;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.dalsario.roacw.registeries.ROACWEffectRegistry;
import net.dalsario.roacw.registeries.ROACWTags;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class DreadPulse extends Entity {

    private LivingEntity owner;
    /**
     * Only this UUID is persisted; getOwner rebuilds owner from it after loading.
     */
    private UUID ownerUUID;
    private float radius = 12f;
    private float healthThreshold = 20f;
    private int dreadDuration = 100;
    private int dreadAmplifier = 0;
    /**
     * Starts at 0 and rises by RADIUS_PER_TICK per run up to radius. With the defaults it reaches
     * 12 in 8 steps (8 × 1.5), matching MAX_TICKS.
     */
    private float currentRadius = 0f;
    private int ticks;
    private static final int MAX_TICKS = 8;
    private static final float RADIUS_PER_TICK = 1.5f;
    private static final int FIRE_PARTICLES = 96;
    /**
     * UUIDs of targets already given Dread, so a target that stays inside the ring is not hit
     * again.
     */
    private final Set<UUID> affectedTargets = new HashSet<>();

    public DreadPulse(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public void setOwner(LivingEntity owner) {
        this.owner = owner;
        if (owner != null) {
            this.ownerUUID = owner.m_20148_();
        }
    }

    public LivingEntity getOwner() {
        // Resolves lazily, only on a ServerLevel and only while owner is unset. If the UUID
        // matches no living entity, it returns null and the next call tries again.
        if (owner == null && ownerUUID != null && m_9236_() instanceof ServerLevel serverLevel) {
            Entity entity = serverLevel.m_8791_(ownerUUID);
            if (entity instanceof LivingEntity living) {
                this.owner = living;
            }
        }
        return owner;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setHealthThreshold(float healthThreshold) {
        this.healthThreshold = healthThreshold;
    }

    public void setDreadDuration(int dreadDuration) {
        this.dreadDuration = dreadDuration;
    }

    public void setDreadAmplifier(int dreadAmplifier) {
        this.dreadAmplifier = dreadAmplifier;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        m_6034_(m_20185_(), m_20186_(), m_20189_());
        ticks++;
        // Past this return the level is cast to ServerLevel, so growth, particles and Dread happen
        // only when this flag is false.
        if (m_9236_().f_46443_) {
            return;
        }
        ServerLevel server = (ServerLevel) m_9236_();
        // previousRadius and currentRadius bound the band swept this run. Once currentRadius is
        // clamped at radius, both are equal and the band is empty.
        float previousRadius = currentRadius;
        currentRadius = Math.min(radius, currentRadius + RADIUS_PER_TICK);
        spawnFireRing(server);
        applyDreadToTargets(previousRadius, currentRadius);
        if (ticks >= MAX_TICKS) {
            m_146870_();
        }
    }

    private void spawnFireRing(ServerLevel server) {
        if (currentRadius <= 0) {
            return;
        }
        for (int i = 0; i < FIRE_PARTICLES; i++) {
            // 96 evenly spaced points, one every 3.75 degrees, each getting a single particle just
            // above the entity's height.
            double angle = (Math.PI * 2 * i) / FIRE_PARTICLES;
            double x = m_20185_() + Math.cos(angle) * currentRadius;
            double z = m_20189_() + Math.sin(angle) * currentRadius;
            server.m_8767_(ParticleRegistry.DRAGON_FIRE_PARTICLE.get(),
                    x, m_20186_() + 0.05, z, 1, 0.0, 0.0, 0.0, 0.0);
        }
    }

    private void applyDreadToTargets(float previousRadius, float newRadius) {
        LivingEntity caster = getOwner();
        if (caster == null) {
            return;
        }
        double maxRadius = newRadius;
        AABB searchBox = new AABB(
                m_20185_() - maxRadius, m_20186_() - maxRadius, m_20189_() - maxRadius,
                m_20185_() + maxRadius, m_20186_() + maxRadius, m_20189_() + maxRadius
        );
        // The cube is a coarse prefilter; the squared-distance check below trims it to a sphere.
        for (LivingEntity target : m_9236_().m_45976_(LivingEntity.class, searchBox)) {
            if (!canAffect(target, caster) || affectedTargets.contains(target.m_20148_())) {
                continue;
            }
            // Only targets inside the band the ring expanded over this tick
            double distanceSqr = target.m_20275_(m_20185_(), m_20186_(), m_20189_());
            // Keeps the band (previous, new]. For example, with previous 1.5 and new 3, a target
            // at distance 2 stays, since 4 lies between 2.25 and 9. A target at distance exactly 0
            // fails even the first band, because 0 <= 0.
            if (distanceSqr > newRadius * newRadius || distanceSqr <= previousRadius * previousRadius) {
                continue;
            }
            if (!meetsDreadRequirement(target)) {
                continue;
            }
            applyDread(target, caster);
            // Recorded only after Dread is applied, so a target that failed the health check stays
            // eligible if it is in a later band.
            affectedTargets.add(target.m_20148_());
        }
    }

    private boolean canAffect(LivingEntity target, LivingEntity caster) {
        if (target == caster) {
            return false;
        }
        if (!target.m_6084_()) {
            return false;
        }
        if (target.m_6095_().m_204039_(ROACWTags.DREAD_IMMUNE_ENTITIES)) {
            return false;
        }
        return true;
    }

    private boolean meetsDreadRequirement(LivingEntity target) {
        // Passes if either health value is at or below healthThreshold, which is 20 by default.
        return target.m_21233_() <= healthThreshold || target.m_21223_() <= healthThreshold;
    }

    private void applyDread(LivingEntity target, LivingEntity caster) {
        // Stores the caster's UUID on the target before the effect is added.
        target.getPersistentData().m_128362_("ROACW_DreadSource", caster.m_20148_());
        target.m_7292_(new MobEffectInstance(
                ROACWEffectRegistry.DREAD.get(),
                dreadDuration,
                dreadAmplifier,
                false,
                false,
                true
        ));
    }

    @Override
    protected void m_8097_() {

    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Every key is optional, so a tag that lacks some keys leaves those fields at their
        // defaults; the keys match the ones m_7380_ writes.
        if (tag.m_128403_("Owner")) {
            this.ownerUUID = tag.m_128342_("Owner");
        }
        if (tag.m_128441_("Radius")) {
            this.radius = tag.m_128457_("Radius");
        }
        if (tag.m_128441_("HealthThreshold")) {
            this.healthThreshold = tag.m_128457_("HealthThreshold");
        }
        if (tag.m_128441_("DreadDuration")) {
            this.dreadDuration = tag.m_128451_("DreadDuration");
        }
        if (tag.m_128441_("DreadAmplifier")) {
            this.dreadAmplifier = tag.m_128451_("DreadAmplifier");
        }
        if (tag.m_128441_("CurrentRadius")) {
            this.currentRadius = tag.m_128457_("CurrentRadius");
        }
        if (tag.m_128441_("Ticks")) {
            this.ticks = tag.m_128451_("Ticks");
        }
        if (tag.m_128441_("AffectedTargets")) {
            this.affectedTargets.clear();
            // 8 is the NBT string-tag type, matching the StringTag entries written on save.
            // UUID.fromString throws on a malformed entry.
            for (int i = 0; i < tag.m_128437_("AffectedTargets", 8).size(); i++) {
                this.affectedTargets.add(UUID.fromString(tag.m_128437_("AffectedTargets", 8).m_128778_(i)));
            }
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // The owner entity itself is not written, only its UUID when one is known.
        if (ownerUUID != null) {
            tag.m_128362_("Owner", ownerUUID);
        }
        tag.m_128350_("Radius", radius);
        tag.m_128350_("HealthThreshold", healthThreshold);
        tag.m_128405_("DreadDuration", dreadDuration);
        tag.m_128405_("DreadAmplifier", dreadAmplifier);
        tag.m_128350_("CurrentRadius", currentRadius);
        tag.m_128405_("Ticks", ticks);
        ListTag affected = new ListTag();
        for (UUID target : affectedTargets) {
            affected.add(StringTag.m_129297_(target.toString()));
        }
        tag.m_128365_("AffectedTargets", affected);
    }
}
