/*
 * An instant Technomancy spell with a single level. On the server it builds a FinalRendAoE and
 * passes the caster to it. It places the area REACH blocks ahead along the caster's flattened look
 * direction, gives it radius RADIUS and an effect duration taken from the spell power, then spawns
 * it. super.onCast runs on both client and server.
 */
package net.dalsario.roacw.spells.technomancy;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import net.acetheeldritchking.cataclysm_spellbooks.registries.CSSchoolRegistry;
import net.dalsario.roacw.entity.spells.final_rend.FinalRendAoE;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Murasama's second spell: a rend in front of the caster that disables what it catches.
 */
public class FinalRendSpell extends AbstractSpell {
    private final ResourceLocation spellId = ResourceLocation.fromNamespaceAndPath("roacw", "final_rend");
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.LEGENDARY)
            .setSchoolResource(CSSchoolRegistry.TECHNOMANCY_RESOURCE)
            .setMaxLevel(1)
            .setCooldownSeconds(30)
            .setAllowCrafting(false)
            .build();

    /**
     * RADIUS is equal to REACH, so the area's near edge reaches back to the caster's own position
     * and its far edge lies 6 blocks ahead.
     */
    private static final float RADIUS = 3.0F;
    /**
     * The rend is centred this many blocks ahead of the caster along its horizontal facing.
     */
    private static final double REACH = 3.0;

    /**
     * With a maximum level of 1, the library's (level − 1) scaling multiplies both per-level
     * values by zero, so every cast costs 60 mana at power 3 before modifiers.
     */
    public FinalRendSpell() {
        this.manaCostPerLevel = 10;
        this.baseSpellPower = 3;
        this.spellPowerPerLevel = 1;
        this.castTime = 0;
        this.baseManaCost = 60;
    }

    @Override
    public CastType getCastType() {
        return CastType.INSTANT;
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
    public void onCast(Level world, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        // The rend is built and spawned only when f_46443_ is false; super.onCast below runs in
        // either case.
        if (!world.f_46443_) {
            FinalRendAoE rend = new FinalRendAoE(world, false);
            rend.m_5602_(entity);
            Vec3 look = entity.m_20154_();
            // The vertical component is zeroed before scaling, so the distance stays REACH however
            // steeply the caster looks. A look of (0.6, -0.8, 0) becomes (0.6, 0, 0) and ends as
            // (3, 0, 0).
            Vec3 ahead = new Vec3(look.f_82479_, 0, look.f_82481_).m_82541_().m_82490_(REACH);
            rend.m_7678_(entity.m_20185_() + ahead.f_82479_, entity.m_20186_(), entity.m_20189_() + ahead.f_82481_, entity.m_146908_(), 0);
            rend.setRadius(RADIUS);
            // Targets stay disabled for one second per point of spell power.
            rend.setEffectDuration(getSpellPower(spellLevel, entity) * 20);
            world.m_7967_(rend);
        }
        super.onCast(world, spellLevel, entity, castSource, playerMagicData);
    }
}
