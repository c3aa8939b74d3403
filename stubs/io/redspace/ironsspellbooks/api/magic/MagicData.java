// Stand-in for Iron's Spells' MagicData: a caster's mana (regenerating), cast in progress, spell cooldowns and recasts.
package io.redspace.ironsspellbooks.api.magic;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.capabilities.magic.PlayerRecasts;
import io.redspace.ironsspellbooks.network.SyncManaPacket;
import io.redspace.ironsspellbooks.setup.PacketDistributor;
import com.google.common.collect.MapMaker;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;

public class MagicData {
    /**
     * Magic data lives only in this weak-key map, so it is never saved, and a new entity object,
     * such as a respawned player, starts with fresh mana and no cooldowns. The mod keeps it in a
     * capability on the entity and saves it with the entity's NBT.
     */
    private static final Map<LivingEntity, MagicData> ALL = new MapMaker().weakKeys().makeMap() /* identity keys: client and server objects apart */;

    private final LivingEntity owner;
    private final PlayerRecasts recasts;
    private final Map<String, Integer> cooldowns = new HashMap<>();
    private float mana = -1; // -1: not read yet, starts full
    private AbstractSpell castingSpell;
    private int castingLevel, castRemaining;
    private CastSource castSource;
    private boolean castCooldown;

    private MagicData(LivingEntity owner) {
        this.owner = owner;
        this.recasts = new PlayerRecasts(owner);
    }

    /** The entity's magic data (one per entity object; the client's player gets its mana from SyncManaPacket). */
    public static MagicData getPlayerMagicData(LivingEntity entity) {
        return ALL.computeIfAbsent(entity, MagicData::new);
    }

    public float getMana() {
        if (mana < 0) mana = (float) maxMana();
        return mana;
    }

    public void setMana(float mana) { this.mana = Math.max(0, mana); }

    /** Adds (or with a negative amount takes) mana, kept within 0 .. max mana. */
    public void addMana(float amount) {
        mana = (float) Math.max(0, Math.min(getMana() + amount, maxMana()));
    }

    public double maxMana() { return value(AttributeRegistry.MAX_MANA.get(), 0); }

    private double value(Attribute attribute, double missing) {
        return owner.m_21204_().m_22171_(attribute) ? owner.m_21133_(attribute) : missing;
    }

    public PlayerRecasts getPlayerRecasts() { return recasts; }

    public boolean isCasting() { return castingSpell != null; }

    public void initiateCast(AbstractSpell spell, int level, int castTime, CastSource source, boolean triggerCooldown) {
        castingSpell = spell; castingLevel = level; castRemaining = castTime; castSource = source; castCooldown = triggerCooldown;
    }

    public void resetCastingState() { castingSpell = null; castRemaining = 0; }

    public int getCooldownTicks(String spellId) { return cooldowns.getOrDefault(spellId, 0); }
    public void addCooldown(String spellId, int ticks) { if (ticks > 0) cooldowns.put(spellId, ticks); }

    public void syncMana() {
        if (owner instanceof ServerPlayer player) PacketDistributor.sendToPlayer(player, new SyncManaPacket(this));
    }

    /** One server tick of the caster: cast time, cooldowns, recast windows and mana regen (1% of max x regen every 10 ticks). */
    public void tick() {
        if (castingSpell != null && owner instanceof ServerPlayer player) {
            AbstractSpell spell = castingSpell;
            castRemaining--;
            boolean continuous = spell.getCastType() == CastType.CONTINUOUS;
            if (continuous && castRemaining % 10 == 0) spell.castSpell(player.m_9236_(), castingLevel, player, castSource, false);
            if (castRemaining <= 0) {
                if (!continuous) spell.castSpell(player.m_9236_(), castingLevel, player, castSource, castCooldown);
                else if (castCooldown) addCooldown(spell.getSpellId(), spell.getSpellCooldown());
                spell.onServerCastComplete(player.m_9236_(), castingLevel, player, this, false);
            }
        }
        cooldowns.replaceAll((id, t) -> t - 1);
        cooldowns.values().removeIf(t -> t <= 0);
        recasts.tick();
        if (owner.f_19797_ % 10 == 0 && getMana() < maxMana()) {
            addMana((float) (maxMana() * 0.01 * value(AttributeRegistry.MANA_REGEN.get(), 1)));
            syncMana();
        }
    }
}
