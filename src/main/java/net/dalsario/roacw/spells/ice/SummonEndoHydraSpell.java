/*
 * A long-cast Ice summon built on Iron's Spellbooks' recast system. On the server, a first cast
 * spawns an EndoHydraEntity that receives both the spell level and the spell power, records it
 * with SummonManager, and opens a recast carrying the summon's cast data. Casting again while that
 * recast is pending spawns nothing. When the recast ends, SummonManager.recastFinishedHelper is
 * consulted before the base class.
 */
package net.dalsario.roacw.spells.ice;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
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

import javax.annotation.Nullable;

import net.dalsario.roacw.entity.summon.endo_hydra.EndoHydraEntity;
import net.dalsario.roacw.registeries.ROACWEntityRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Summons the Endo Hydra behind the caster: the spell level sets how many heads it shows (1, 3 or
 * 5) and the spell power its beam damage; the recast dismisses it.
 */
public class SummonEndoHydraSpell extends AbstractSpell {
    private final ResourceLocation spellId = ResourceLocation.fromNamespaceAndPath("roacw", "summon_endo_hydra");
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.LEGENDARY)
            .setSchoolResource(SchoolRegistry.ICE_RESOURCE)
            .setMaxLevel(3)
            .setCooldownSeconds(180)
            .setAllowCrafting(false)
            .build();

    /**
     * Under the library's (level − 1) scaling, level 3, the maximum, costs 50 + 20×2 = 90 mana at
     * power 10 + 5×2 = 20 before modifiers. The 20-tick cast time is one second.
     */
    public SummonEndoHydraSpell() {
        this.manaCostPerLevel = 20;
        this.baseSpellPower = 10;
        this.spellPowerPerLevel = 5;
        this.castTime = 20;
        this.baseManaCost = 50;
    }

    @Override
    public CastType getCastType() {
        return CastType.LONG;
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
        // Returns 2 regardless of level or caster; this value is the recast count given to the
        // RecastInstance in onCast.
        return 2;
    }

    @Override
    public void onRecastFinished(ServerPlayer serverPlayer, RecastInstance recastInstance, RecastResult recastResult, ICastDataSerializable castDataSerializable) {
        // super.onRecastFinished runs only when SummonManager's helper returns true.
        if (SummonManager.recastFinishedHelper(serverPlayer, recastInstance, recastResult, castDataSerializable)) {
            super.onRecastFinished(serverPlayer, recastInstance, recastResult, castDataSerializable);
        }
    }

    @Override
    public ICastDataSerializable getEmptyCastData() {
        // Has to match the SummonedEntitiesCastData type attached in onCast, because the recast's
        // stored data is read back into this instance.
        return new SummonedEntitiesCastData();
    }

    @Override
    public void onCast(Level world, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        PlayerRecasts recasts = playerMagicData.getPlayerRecasts();
        // While a recast is pending the cast only spends it, which dismisses the hydra.
        if (!recasts.hasRecastForSpell(this) && world instanceof ServerLevel serverLevel) {
            var summonedEntitiesCastData = new SummonedEntitiesCastData();
            // 3600 ticks, the same 180 seconds as the configured cooldown, used as both the
            // hydra's lifetime and the recast window.
            int summonTime = 20 * 180;

            EndoHydraEntity hydra = new EndoHydraEntity(ROACWEntityRegistry.ENDO_HYDRA.get(), serverLevel);
            // The level is set before the power so the entity has both values before it is
            // spawned. Level 1, 2 or 3 is passed through unchanged.
            hydra.setSpellLevel(spellLevel);
            hydra.setSpellPower(getSpellPower(spellLevel, entity));
            hydra.m_7678_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity.m_146908_(), 0);
            serverLevel.m_7967_(hydra);
            // The summon is registered only after it is in the world, and it goes into the same
            // cast data object that the recast below stores.
            SummonManager.initSummon(entity, hydra, summonTime, summonedEntitiesCastData);

            recasts.addRecast(new RecastInstance(getSpellId(), spellLevel, getRecastCount(spellLevel, entity), summonTime, castSource, summonedEntitiesCastData), playerMagicData);
        }
        // Runs on every path, including a cast that only spends a pending recast.
        super.onCast(world, spellLevel, entity, castSource, playerMagicData);
    }
}
