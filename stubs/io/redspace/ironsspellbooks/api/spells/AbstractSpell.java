// Stand-in for Iron's Spells' AbstractSpell: a spell's numbers, its cast path (mana, cast time, cooldown, recasts) and damage source.
package io.redspace.ironsspellbooks.api.spells;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.util.AnimationHolder;
import io.redspace.ironsspellbooks.capabilities.magic.PlayerRecasts;
import io.redspace.ironsspellbooks.capabilities.magic.RecastInstance;
import io.redspace.ironsspellbooks.capabilities.magic.RecastResult;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;
import java.util.List;
import java.util.Optional;
import javax.annotation.Nullable;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class AbstractSpell {
    protected int baseManaCost, manaCostPerLevel, baseSpellPower, spellPowerPerLevel, castTime;

    public abstract ResourceLocation getSpellResource();
    public abstract DefaultConfig getDefaultConfig();
    public abstract CastType getCastType();

    public String getSpellId() { return getSpellResource().toString(); }
    public SchoolType getSchoolType() { return SchoolRegistry.getSchool(getDefaultConfig().schoolResource); }
    public int getManaCost(int spellLevel) { return baseManaCost + manaCostPerLevel * (spellLevel - 1); }
    public int getCastTime(int spellLevel) { return castTime; }
    /**
     * This stub applies no cooldown reduction, so a 15 second cooldown is always 300 ticks. The
     * mod shortens the cooldown by the caster's cooldown-reduction attribute.
     */
    public int getSpellCooldown() { return (int) Math.round(getDefaultConfig().cooldownInSeconds * 20); }

    /** (base + per level) x the caster's spell power x its power in this spell's school. */
    public float getSpellPower(int spellLevel, @Nullable Entity caster) {
        double power = baseSpellPower + spellPowerPerLevel * (spellLevel - 1);
        if (caster instanceof LivingEntity living) {
            power *= SchoolType.attributeOrOne(living, AttributeRegistry.SPELL_POWER.get());
            SchoolType school = getSchoolType();
            if (school != null) power *= school.getPowerFor(living);
        }
        return (float) power;
    }

    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) { return List.of(); }
    public AnimationHolder getCastStartAnimation() { return AnimationHolder.none(); }
    public AnimationHolder getCastFinishAnimation() { return AnimationHolder.none(); }
    public Optional<SoundEvent> getCastStartSound() { return Optional.empty(); }
    public Optional<SoundEvent> getCastFinishSound() { return Optional.empty(); }
    public int getRecastCount(int spellLevel, @Nullable LivingEntity entity) { return 0; }
    public ICastDataSerializable getEmptyCastData() { return null; }

    public SpellDamageSource getDamageSource(@Nullable Entity attacker) { return getDamageSource(attacker, attacker); }
    public SpellDamageSource getDamageSource(@Nullable Entity projectile, @Nullable Entity attacker) {
        return new SpellDamageSource(projectile, attacker, this);
    }

    /**
     * Server entry of a player's cast (what the cast key / spell item does): refused while casting, on cooldown or
     * short of mana (a pending recast skips those and is instant); INSTANT casts at once, LONG / CONTINUOUS start
     * the cast time that MagicData ticks down.
     */
    public boolean attemptInitiateCast(Level level, int spellLevel, Player player, CastSource castSource, boolean triggerCooldown) {
        // This stub has no checkPreCastConditions step. The mod lets a spell refuse a cast through
        // that hook before any mana or cooldown is spent.
        if (level.f_46443_ || !(player instanceof ServerPlayer serverPlayer) || getCastType() == CastType.NONE) return false;
        MagicData data = MagicData.getPlayerMagicData(player);
        if (data.isCasting()) return false;
        boolean recast = data.getPlayerRecasts().hasRecastForSpell(this);
        if (!recast && (data.getCooldownTicks(getSpellId()) > 0 || data.getMana() < getManaCost(spellLevel))) return false;
        playSound(player, getCastStartSound());
        if (recast || getCastType() == CastType.INSTANT || getCastTime(spellLevel) <= 0) {
            castSpell(level, spellLevel, serverPlayer, castSource, triggerCooldown);
            onServerCastComplete(level, spellLevel, player, data, false);
        } else {
            data.initiateCast(this, spellLevel, getCastTime(spellLevel), castSource, triggerCooldown);
        }
        return true;
    }

    /** One cast: mana spent (not for recasts), onCast, then a recast used up or the cooldown started. */
    public void castSpell(Level level, int spellLevel, ServerPlayer player, CastSource castSource, boolean triggerCooldown) {
        MagicData data = MagicData.getPlayerMagicData(player);
        PlayerRecasts recasts = data.getPlayerRecasts();
        boolean recast = recasts.hasRecastForSpell(this);
        if (!recast) data.addMana(-getManaCost(spellLevel));
        onCast(level, spellLevel, player, castSource, data);
        if (recasts.hasRecastForSpell(this)) recasts.decrementRecastCount(this); // the cast that opened the window counts too
        else if (triggerCooldown && !recast) data.addCooldown(getSpellId(), getSpellCooldown());
        data.syncMana();
    }

    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        playSound(entity, getCastFinishSound());
    }

    public void onServerCastComplete(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData, boolean cancelled) {
        playerMagicData.resetCastingState();
    }

    /** The recast window closed: the spell's cooldown starts now. */
    public void onRecastFinished(ServerPlayer serverPlayer, RecastInstance recastInstance, RecastResult recastResult, ICastDataSerializable castDataSerializable) {
        MagicData.getPlayerMagicData(serverPlayer).addCooldown(getSpellId(), getSpellCooldown());
    }

    private static void playSound(Entity at, Optional<SoundEvent> sound) {
        sound.ifPresent(s -> at.m_9236_().m_6263_(null, at.m_20185_(), at.m_20186_(), at.m_20189_(), s, SoundSource.PLAYERS, 1.0F, 1.0F));
    }
}
