/*
 * A long-cast Eldritch summon built on Iron's Spellbooks' recast system. On the server, a first
 * cast spawns a DarkRavenEntity carrying the spell power, records it with SummonManager and opens
 * a recast whose cast data holds that summon. While the recast is pending, further casts spawn
 * nothing. When the recast ends, SummonManager.recastFinishedHelper runs first, and
 * getEmptyCastData supplies the matching data type.
 */
package net.dalsario.roacw.spells.eldritch;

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

import net.dalsario.roacw.entity.summon.dark_raven.DarkRavenEntity;
import net.dalsario.roacw.registeries.ROACWEntityRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Summons a Dark Raven over the caster's shoulder; each charge it lands deals the spell power.
 * The recast dismisses it.
 */
public class SummonDarkRavenSpell extends AbstractSpell {
    private final ResourceLocation spellId = ResourceLocation.fromNamespaceAndPath("roacw", "summon_dark_raven");
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.EPIC)
            .setSchoolResource(SchoolRegistry.ELDRITCH_RESOURCE)
            .setMaxLevel(5)
            .setCooldownSeconds(90)
            .setAllowCrafting(false)
            .build();

    /**
     * Under the library's (level − 1) scaling, level 1 costs 40 mana at power 4, and level 5 costs
     * 40 + 10×4 = 80 mana at power 4 + 1×4 = 8, before the caster's power modifiers. castTime is
     * in ticks, so the long cast takes 0.75 s.
     */
    public SummonDarkRavenSpell() {
        this.manaCostPerLevel = 10;
        this.baseSpellPower = 4;
        this.spellPowerPerLevel = 1;
        this.castTime = 15;
        this.baseManaCost = 40;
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
        // Returns 2 at every level and for any caster; onCast passes this value to the
        // RecastInstance it opens.
        return 2;
    }

    @Override
    public void onRecastFinished(ServerPlayer serverPlayer, RecastInstance recastInstance, RecastResult recastResult, ICastDataSerializable castDataSerializable) {
        // SummonManager's helper runs first, and the base handling runs only when it returns true;
        // when it returns false, super is skipped.
        if (SummonManager.recastFinishedHelper(serverPlayer, recastInstance, recastResult, castDataSerializable)) {
            super.onRecastFinished(serverPlayer, recastInstance, recastResult, castDataSerializable);
        }
    }

    @Override
    public ICastDataSerializable getEmptyCastData() {
        // Must stay the same type that onCast attaches to its RecastInstance, since a recast's
        // cast data is rebuilt into this empty instance.
        return new SummonedEntitiesCastData();
    }

    @Override
    public void onCast(Level world, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        PlayerRecasts recasts = playerMagicData.getPlayerRecasts();
        // While a recast is pending the cast only spends it, which dismisses the raven.
        if (!recasts.hasRecastForSpell(this) && world instanceof ServerLevel serverLevel) {
            var summonedEntitiesCastData = new SummonedEntitiesCastData();
            // 20 ticks × 180 = 3600 ticks, i.e. three minutes. This one value serves as both the
            // summon's lifetime and the recast window.
            int summonTime = 20 * 180;

            DarkRavenEntity raven = new DarkRavenEntity(ROACWEntityRegistry.DARK_RAVEN.get(), serverLevel);
            raven.setSpellPower(getSpellPower(spellLevel, entity));
            raven.m_7678_(entity.m_20185_(), entity.m_20186_() + 2, entity.m_20189_(), entity.m_146908_(), 0);
            serverLevel.m_7967_(raven);
            // Called after the spawn so that the live raven is recorded in
            // summonedEntitiesCastData, the same object the recast below carries.
            SummonManager.initSummon(entity, raven, summonTime, summonedEntitiesCastData);

            recasts.addRecast(new RecastInstance(getSpellId(), spellLevel, getRecastCount(spellLevel, entity), summonTime, castSource, summonedEntitiesCastData), playerMagicData);
        }
        super.onCast(world, spellLevel, entity, castSource, playerMagicData);
    }
}
