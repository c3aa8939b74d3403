// Stand-in for Iron's Spells' spells the mod names from other mods: an instant strike hurting what is in front of the caster.
package io.redspace.ironsspellbooks.spells;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.damage.DamageSources;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PlainSpell extends AbstractSpell {
    private final ResourceLocation id;
    private final CastType castType;
    private final boolean fire;
    private final DefaultConfig config;

    /** reach 0: the spell does nothing but its cast (the "none" spell). */
    public PlainSpell(ResourceLocation id, ResourceLocation school, CastType castType, int power, int cooldownSeconds, boolean fire) {
        this.id = id;
        this.castType = castType;
        this.fire = fire;
        this.baseSpellPower = power;
        this.spellPowerPerLevel = power / 5;
        this.baseManaCost = power * 3;
        this.manaCostPerLevel = power / 2;
        this.config = new DefaultConfig().setSchoolResource(school).setCooldownSeconds(cooldownSeconds).build();
    }

    public ResourceLocation getSpellResource() { return id; }
    public DefaultConfig getDefaultConfig() { return config; }
    public CastType getCastType() { return castType; }

    /** Spell-power damage to every living thing within 3 blocks in front of the caster (fire also burns 3 s). */
    @Override
    public void onCast(Level level, int spellLevel, LivingEntity caster, CastSource source, MagicData data) {
        if (baseSpellPower > 0 && !level.f_46443_) {
            Vec3 center = caster.m_20182_().m_82549_(caster.m_20154_().m_82490_(2.0));
            float damage = getSpellPower(spellLevel, caster);
            for (LivingEntity target : level.m_6443_(LivingEntity.class, caster.m_20191_().m_82383_(center.m_82546_(caster.m_20182_())).m_82400_(1.5), e -> e != caster)) {
                if (DamageSources.applyDamage(target, damage, getDamageSource(caster)) && fire) target.m_20254_(3);
            }
        }
        super.onCast(level, spellLevel, caster, source, data);
    }
}
