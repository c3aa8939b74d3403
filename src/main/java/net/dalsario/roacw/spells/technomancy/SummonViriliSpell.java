package net.dalsario.roacw.spells.technomancy;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.ICastDataSerializable;
import io.redspace.ironsspellbooks.api.spells.SpellAnimations;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.api.util.AnimationHolder;
import io.redspace.ironsspellbooks.api.util.Utils;
import io.redspace.ironsspellbooks.capabilities.magic.PlayerRecasts;
import io.redspace.ironsspellbooks.capabilities.magic.RecastInstance;
import io.redspace.ironsspellbooks.capabilities.magic.RecastResult;
import io.redspace.ironsspellbooks.capabilities.magic.SummonManager;
import io.redspace.ironsspellbooks.capabilities.magic.SummonedEntitiesCastData;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.acetheeldritchking.cataclysm_spellbooks.registries.CSSchoolRegistry;
import net.acetheeldritchking.cataclysm_spellbooks.spells.CSSpellAnimations;
import net.dalsario.roacw.entity.summon.virili.ViriliEntity;
import net.dalsario.roacw.items.curios.alchemical_decanter.AlchemicalDecanterEvents;
import net.dalsario.roacw.registeries.ROACWEntityRegistry;
import net.dalsario.roacw.registeries.ROACWParticleRegistry;
import net.dalsario.roacw.registeries.ROACWSoundRegistry;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class SummonViriliSpell extends AbstractSpell {
    private final ResourceLocation spellId = ResourceLocation.fromNamespaceAndPath("roacw", "summon_virili");
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.LEGENDARY)
            .setSchoolResource(CSSchoolRegistry.TECHNOMANCY_RESOURCE)
            .setMaxLevel(1)
            .setCooldownSeconds(240)
            .setAllowCrafting(false)
            .build();

    public SummonViriliSpell() {
        this.manaCostPerLevel = 15;
        this.baseSpellPower = 4;
        this.spellPowerPerLevel = 1;
        this.castTime = 25;
        this.baseManaCost = 70;
    }

    private static final float VIRILI_BASE_ATTACK_DAMAGE = 30.0F;
    private static final float VIRILI_BASE_SPELL_POWER = 4.0F;
    private static final float VIRILI_BASE_HEALTH = 100.0F;

    private static final float VIRILI_HEALTH_SCALING_PER_POWER = 0.10F;
    private static final float VIRILI_MISSILE_MULTIPLIER = 2.0F;
    private static final float BABY_PLAGUEBRINGER_NORMAL_MULTIPLIER = 0.625F; //  0.625f times spell power.
    private static final float BABY_PLAGUEBRINGER_FINAL_MULTIPLIER = 1.875F; //  1.875f times spell power.
    private static final float PLAGUE_BEE_MULTIPLIER = 0.75F; // 3 at spell power 4.

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        List<MutableComponent> info = new ArrayList<>();
        // Each stat line is shown with its value truncated to one decimal place. All values except
        // baby plaguebringer health scale with getViriliDamage.
        info.add(Component.m_237110_("ui.irons_spellbooks.hp", Utils.stringTruncation(getViriliHealth(spellLevel, caster), 1)));
        info.add(Component.m_237110_("ui.irons_spellbooks.damage", Utils.stringTruncation(getViriliAttackDamage(spellLevel, caster), 1)));
        info.add(Component.m_237110_("ui.roacw.virili_homing_missile_damage", Utils.stringTruncation(getHomingMissileDamage(spellLevel, caster), 1)));
        info.add(Component.m_237110_("ui.roacw.virili_baby_plaguebringer_health", Utils.stringTruncation(getBabyPlaguebringerHealth(), 1)));
        info.add(Component.m_237110_("ui.roacw.virili_baby_plaguebringer_charge_damage", Utils.stringTruncation(getBabyPlaguebringerChargeDamage(spellLevel, caster), 1)));
        info.add(Component.m_237110_("ui.roacw.virili_baby_plaguebringer_final_charge_damage", Utils.stringTruncation(getBabyPlaguebringerFinalChargeDamage(spellLevel, caster), 1)));
        info.add(Component.m_237110_("ui.roacw.virili_plague_bee_damage", Utils.stringTruncation(getPlagueBeeDamage(spellLevel, caster), 1)));
        return info;
    }

    @Override
    public CastType getCastType() {
        return CastType.LONG;
    }

    @Override
    public AnimationHolder getCastStartAnimation() {
        return CSSpellAnimations.ANIMATION_CONSTRUCT_SUMMON;
    }

    @Override
    public AnimationHolder getCastFinishAnimation() {
        return SpellAnimations.ANIMATION_LONG_CAST_FINISH;
    }

    @Override
    public Optional<SoundEvent> getCastStartSound() {
        return Optional.of(ROACWSoundRegistry.PLAGUE_ENTITY_SPAWN.get());
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.empty();
    }

    @Override
    public DefaultConfig getDefaultConfig() {
        return defaultConfig;
    }

    @Override
    public ResourceLocation getSpellResource() {
        return spellId;
    }

    @Override
    public int getRecastCount(int spellLevel, @Nullable LivingEntity entity) {
        // Two recasts per cast, and a pending recast blocks a fresh spawn in onCast.
        return 2;
    }

    @Override
    public void onRecastFinished(ServerPlayer serverPlayer, RecastInstance recastInstance, RecastResult recastResult, ICastDataSerializable castDataSerializable) {
        // The base recast-finished handling runs only when the summon helper returns true.
        if (SummonManager.recastFinishedHelper(serverPlayer, recastInstance, recastResult, castDataSerializable)) {
            super.onRecastFinished(serverPlayer, recastInstance, recastResult, castDataSerializable);
        }
    }

    @Override
    public ICastDataSerializable getEmptyCastData() {
        return new SummonedEntitiesCastData();
    }

    @Override
    public void onCast(Level world, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        PlayerRecasts recasts = playerMagicData.getPlayerRecasts();

        // Only the first cast spawns a Virili and opens a recast window; while a recast for this
        // spell is still pending, the cast skips spawning and falls through to super.onCast.
        if (!recasts.hasRecastForSpell(this)) {
            // Spawning and recast registration happen only on the server; on a client level the
            // cast goes straight to super.onCast and returns.
            if (!(world instanceof ServerLevel serverLevel)) {
                super.onCast(world, spellLevel, entity, castSource, playerMagicData);
                return;
            }

            // Call the method to remove existing Virili for this owner
            removeExistingVirili(serverLevel, entity.m_20148_());

            // Create summons
            var summonedEntitiesCastData = new SummonedEntitiesCastData();
            // 600 seconds at 20 ticks per second, so 12000 ticks; the same value is the summon
            // lifetime and the recast window, so both end together.
            int summonTime = 20 * 600;

            // Summon Virili
            ViriliEntity virili = new ViriliEntity(ROACWEntityRegistry.VIRILI.get(), serverLevel);
            // Placed 2 blocks above the caster with the caster's yaw and zero pitch.
            virili.m_7678_(entity.m_20185_(), entity.m_20186_() + 2, entity.m_20189_(), entity.m_146908_(), 0);
            virili.m_6518_(serverLevel, world.m_6436_(virili.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);

            // Set base damage.
            float damage = getViriliDamage(spellLevel, entity); // Get the damage it should have.
            float viriliAttackDamage = getViriliAttackDamage(spellLevel, entity);

            // Apply dynamic health and attack damage
            virili.m_21051_(Attributes.f_22276_).m_22100_(getViriliHealth(spellLevel, entity));
            virili.m_21153_(virili.m_21233_()); // Full heal on spawn
            virili.m_21051_(Attributes.f_22281_).m_22100_(viriliAttackDamage);

            // Set ownership
            virili.setOwnerUUID(entity.m_20148_());
            virili.setSpellPower(damage);
            // The owner and spell power are set before the entity is added to the level.
            serverLevel.m_7967_(virili);

            // Tag this Virili as a plague summon
            AlchemicalDecanterEvents.tagAsPlagueSummon(virili);

            // Add spawn particle effects
            serverLevel.m_8767_(ROACWParticleRegistry.PLAGUE_CLOUD.get(),
                    virili.m_20185_(), virili.m_20186_() + 0.5, virili.m_20189_(),
                    20, 0.3, 0.4, 0.3, 0.02);

            // Register as a summon
            SummonManager.initSummon(entity, virili, summonTime, summonedEntitiesCastData);

            // Create a recast instance for Virili
            recasts.addRecast(new RecastInstance(getSpellId(), spellLevel, getRecastCount(spellLevel, entity), summonTime, castSource, summonedEntitiesCastData), playerMagicData);
        }
        super.onCast(world, spellLevel, entity, castSource, playerMagicData);
    }

    /**
     * Removes any existing Virili entities owned by the specified player.
     */
    private void removeExistingVirili(ServerLevel currentLevel, java.util.UUID ownerUUID) {
        // Search all dimensions for existing Virili owned by this player
        List<ViriliEntity> existingVirili = new ArrayList<>();

        // Iterate through all levels (dimensions) on the server
        for (ServerLevel level : currentLevel.m_7654_().m_129785_()) {
            // Search for entities in this level
            for (Entity entity : level.m_8583_()) {
                if (entity instanceof ViriliEntity virili) {
                    // Entities already marked removed are skipped.
                    if (!virili.m_213877_()) {
                        java.util.UUID viriliOwner = virili.getOwnerUUID();
                        // The call is on the caster's UUID, so a Virili whose owner UUID is null
                        // never matches.
                        if (ownerUUID.equals(viriliOwner)) {
                            existingVirili.add(virili);
                        }
                    }
                }
            }
        }

        // Remove all found Virili entities
        for (ViriliEntity virili : existingVirili) {
            // Remove the entity without killing it
            virili.m_146870_();
        }
    }

    /**
     * Calculates Virili's max health based on spell power level.
     * Formula: baseHealth * (1.0 + 0.10 * max(0.0, spellPower - 4.0))
     *
     * @param spellLevel The spell level
     * @param caster     The entity casting the spell
     * @return The calculated max health
     */
    private float getViriliHealth(int spellLevel, @Nullable LivingEntity caster) {
        float spellPower = getViriliDamage(spellLevel, caster);
        // Clamp to ensure health never goes negative or below base value (at spell power 4)
        float additionalPower = Math.max(0.0F, spellPower - VIRILI_BASE_SPELL_POWER);
        float healthMultiplier = 1.0F + (VIRILI_HEALTH_SCALING_PER_POWER * additionalPower);
        return VIRILI_BASE_HEALTH * healthMultiplier;
    }

    /**
     * Calculates Virili's damage based on spell power level.
     * Scales with the caster's Nature school power.
     *
     * @param spellLevel The spell level
     * @param caster     The entity casting the spell
     * @return The calculated damage
     */
    private float getViriliDamage(int spellLevel, @Nullable LivingEntity caster) {
        if (caster == null) {
            // Fallback to level-based if no caster provided
            return baseSpellPower + (spellLevel - 1) * spellPowerPerLevel;
        }

        float baseDamage = getSpellPower(spellLevel, caster);

        // Apply school-specific scaling (Nature school bonus)
        float naturePower = (float) SchoolRegistry.NATURE.get().getPowerFor(caster);

        // Base multiplier of 1.0 plus bonus from school focus
        // For every point of power above 1.0, add 0.5 multiplier.
        float natureBonus = 1.0F + (naturePower - 1.0F) * 0.5F;

        return baseDamage * natureBonus;
    }

    /**
     * Calculates Virili's melee attack damage based on spell power level.
     * Formula: baseAttackDamage * (spellPower / 4.0)
     * This ensures that at spell power 4, Virili deals 30 damage,
     * and scales proportionally for higher levels.
     *
     * @param spellLevel The spell level
     * @param caster     The entity casting the spell
     * @return The calculated attack damage
     */
    private float getViriliAttackDamage(int spellLevel, @Nullable LivingEntity caster) {
        float spellPower = getViriliDamage(spellLevel, caster);
        // Scale damage proportionally to spell power
        // At spell power 4, multiplier is 1.0, giving us 30.0 attack damage
        // At spell power 5, multiplier is 1.25, giving us 37.5 attack damage
        // At spell power 3, multiplier is 0.75, giving us 22.5 attack damage
        float scalingMultiplier = spellPower / VIRILI_BASE_SPELL_POWER;
        return VIRILI_BASE_ATTACK_DAMAGE * scalingMultiplier;
    }

    /**
     * Calculates Baby Plaguebringer's Max Health. Should be 20 health.
     *
     * @return Should always be 20.
     */
    private float getBabyPlaguebringerHealth() {
        return 20.0F;
    }

    /**
     * Baby Plaguebringer's charge attacks are based on Virili's spell power to keep it consistent. However, this only
     * affects normal charges, not final charges.
     *
     * @param spellLevel The spell level
     * @param caster     The entity casting the spell
     * @return The calculated attack damage
     */
    private float getBabyPlaguebringerChargeDamage(int spellLevel, @Nullable LivingEntity caster) {
        return getViriliDamage(spellLevel, caster) * BABY_PLAGUEBRINGER_NORMAL_MULTIPLIER;
    }

    /**
     * Baby Plaguebringer's final charge deals more damage than their normal charge. This is based on Virili's spell
     * power.
     *
     * @param spellLevel The spell level
     * @param caster     The entity casting the spell
     * @return The calculated attack damage for their final charge.
     */
    private float getBabyPlaguebringerFinalChargeDamage(int spellLevel, @Nullable LivingEntity caster) {
        return getViriliDamage(spellLevel, caster) * BABY_PLAGUEBRINGER_FINAL_MULTIPLIER;
    }

    /**
     * Calculates the damage the bees should do, based on spell power. It's multiplied by 0.75 because this is the
     * textual damage displayed in the spell. Changing this multiplier will change the displayed damage.
     *
     * @param spellLevel The spell level
     * @param caster     The entity casting the spell
     * @return The calculated attack damage
     */
    private float getPlagueBeeDamage(int spellLevel, @Nullable LivingEntity caster) {
        return getViriliDamage(spellLevel, caster) * PLAGUE_BEE_MULTIPLIER;
    }

    /**
     * This simply returns the damage of a Homing Missile, so it can be displayed in the spell.
     *
     * @param spellLevel The spell level
     * @param caster     The entity casting the spell
     * @return The calculated attack damage
     */
    private float getHomingMissileDamage(int spellLevel, @Nullable LivingEntity caster) {
        return getViriliDamage(spellLevel, caster) * VIRILI_MISSILE_MULTIPLIER;
    }
}
