/*
 * Spawns a group of mini plaguebringers around the caster when the spell is cast on the server,
 * and lets a later cast of the same spell spend the recast that dismisses them. A fresh cast
 * builds one SummonedEntitiesCastData and creates spellLevel minis. It gives each mini its
 * formation slot and the shared spell power, adds it to the level and registers it with
 * SummonManager into that data. The data then rides in a single RecastInstance that lasts as long
 * as the summons. When that recast finishes, SummonManager.recastFinishedHelper decides whether
 * the parent's finish handling runs.
 */
package net.dalsario.roacw.spells.technomancy;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.ICastDataSerializable;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.capabilities.magic.PlayerRecasts;
import io.redspace.ironsspellbooks.capabilities.magic.RecastInstance;
import io.redspace.ironsspellbooks.capabilities.magic.RecastResult;
import io.redspace.ironsspellbooks.capabilities.magic.SummonManager;
import io.redspace.ironsspellbooks.capabilities.magic.SummonedEntitiesCastData;

import java.util.Optional;

import javax.annotation.Nullable;

import net.acetheeldritchking.cataclysm_spellbooks.registries.CSSchoolRegistry;
import net.dalsario.roacw.entity.summon.mini_plaguebringer.MiniPlaguebringerEntity;
import net.dalsario.roacw.items.curios.alchemical_decanter.AlchemicalDecanterEvents;
import net.dalsario.roacw.registeries.ROACWEntityRegistry;
import net.dalsario.roacw.registeries.ROACWSoundRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Summons one mini plaguebringer per spell level into the formation behind the caster; the recast
 * dismisses them.
 */
public class SummonMiniPlaguebringerSpell extends AbstractSpell {
    private final ResourceLocation spellId = ResourceLocation.fromNamespaceAndPath("roacw", "summon_mini_plaguebringer");
    /**
     * The level cap of 3 also caps the group, because the spawn loop runs once per level, so one
     * cast makes at most three minis. The cooldown is 120 seconds, the spell starts at epic
     * rarity, it draws on the technomancy school resource, and it cannot be crafted.
     */
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.EPIC)
            .setSchoolResource(CSSchoolRegistry.TECHNOMANCY_RESOURCE)
            .setMaxLevel(3)
            .setCooldownSeconds(120)
            .setAllowCrafting(false)
            .build();

    /**
     * These are the bases the level scaling starts from: 50 mana with 15 more per level, and power
     * 8 with 1 more per level. The parent class combines them. castTime is in ticks, so 20 is one
     * second of the long cast.
     */
    public SummonMiniPlaguebringerSpell() {
        this.manaCostPerLevel = 15;
        this.baseSpellPower = 8;
        this.spellPowerPerLevel = 1;
        this.castTime = 20;
        this.baseManaCost = 50;
    }

    @Override
    public CastType getCastType() {
        return CastType.LONG;
    }

    @Override
    public Optional<SoundEvent> getCastStartSound() {
        return Optional.of(ROACWSoundRegistry.PLAGUE_ENTITY_SPAWN.get());
    }

    @Override
    public DefaultConfig getDefaultConfig() {
        return defaultConfig;
    }

    @Override
    public ResourceLocation getSpellResource() {
        return spellId;
    }

    /**
     * Fixed at 2 for every level and caster. A fresh cast reads it again when it builds its
     * RecastInstance, so changing it here changes the stored count too.
     */
    @Override
    public int getRecastCount(int spellLevel, @Nullable LivingEntity entity) {
        return 2;
    }

    /**
     * The parent's finish handling runs only when the helper returns true; a false result skips it
     * entirely.
     */
    @Override
    public void onRecastFinished(ServerPlayer serverPlayer, RecastInstance recastInstance, RecastResult recastResult, ICastDataSerializable castDataSerializable) {
        if (SummonManager.recastFinishedHelper(serverPlayer, recastInstance, recastResult, castDataSerializable)) {
            super.onRecastFinished(serverPlayer, recastInstance, recastResult, castDataSerializable);
        }
    }

    /**
     * Returns the same SummonedEntitiesCastData type that a fresh cast puts into its recast, so an
     * empty holder matches what the recast carries.
     */
    @Override
    public ICastDataSerializable getEmptyCastData() {
        return new SummonedEntitiesCastData();
    }

    @Override
    public void onCast(Level world, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        PlayerRecasts recasts = playerMagicData.getPlayerRecasts();
        // While a recast is pending the cast only spends it, which dismisses the minis.
        if (!recasts.hasRecastForSpell(this) && world instanceof ServerLevel serverLevel) {
            var summonedEntitiesCastData = new SummonedEntitiesCastData();
            // 3600 ticks, which is 180 seconds at 20 ticks a second. The same number is both the
            // summon lifetime and the recast duration, so the window to dismiss lasts exactly as
            // long as the minis.
            int summonTime = 20 * 180;
            // Computed once from the cast level and the caster, then shared by every mini of this
            // cast.
            float spellPower = getSpellPower(spellLevel, entity);

            // i runs from 0 to spellLevel - 1. A level 3 cast makes minis 0, 1 and 2, each told
            // its index and the group size of 3, so each one takes a different slot.
            for (int i = 0; i < spellLevel; i++) {
                MiniPlaguebringerEntity mini = new MiniPlaguebringerEntity(ROACWEntityRegistry.MINI_PLAGUEBRINGER.get(), serverLevel);
                // Must be set before getFormationOffset is read below, so that the starting slot
                // uses this mini's index and the group size.
                mini.setFormation(i, spellLevel);
                mini.setSpellPower(spellPower);
                // Starts in its formation slot, turned with the caster's yaw like the mini does.
                Vec3 slot = entity.m_20182_().m_82549_(mini.getFormationOffset().m_82524_(-entity.m_146908_() * 0.017453292F));
                mini.m_7678_(slot.f_82479_, slot.f_82480_, slot.f_82481_, entity.m_146908_(), 0);
                serverLevel.m_7967_(mini);
                AlchemicalDecanterEvents.tagAsPlagueSummon(mini);
                // Each mini is registered to the caster with the shared lifetime and recorded in
                // the same summonedEntitiesCastData, so the one recast below holds the whole
                // group.
                SummonManager.initSummon(entity, mini, summonTime, summonedEntitiesCastData);
            }

            // Added once, after the loop, so the recast carries every mini of this cast. It stores
            // the spell id, the level, the recast count, summonTime as its duration, and the cast
            // source.
            recasts.addRecast(new RecastInstance(getSpellId(), spellLevel, getRecastCount(spellLevel, entity), summonTime, castSource, summonedEntitiesCastData), playerMagicData);
        }
        // Runs on every path, including a recast spend and the client side.
        super.onCast(world, spellLevel, entity, castSource, playerMagicData);
    }
}
