// Stand-in for Minecraft's DamageSources: the factory of damage sources a level or entity hands out.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Damage types are registered once in a static registry shared by all levels, and each holds only
 * its death message id. Minecraft instead reads them per world from data, with exhaustion, scaling
 * and effects.
 */
public class DamageSources {
    /** The damage type registry (vanilla keeps it in the level's registry access); tags come from data/<ns>/tags/damage_type. */
    public static final Registry<DamageType> TYPES = new Registry<>(Registries.f_268580_, null);
    public static final DamageType MAGIC = type("magic", "magic"), LIGHTNING_BOLT = type("lightning_bolt", "lightningBolt"),
            IN_FIRE = type("in_fire", "inFire"), ON_FIRE = type("on_fire", "onFire"), FALL = type("fall", "fall"), OUT_OF_WORLD = type("out_of_world", "outOfWorld"),
            PLAYER_ATTACK = type("player_attack", "player"), MOB_ATTACK = type("mob_attack", "mob"),
            MOB_PROJECTILE = type("mob_projectile", "mob"), INDIRECT_MAGIC = type("indirect_magic", "indirectMagic");

    private static DamageType type(String id, String msgId) { return Registry.m_122961_(TYPES, id, new DamageType(msgId)); }

    private final DamageSource magic = new DamageSource(MAGIC), lightning = new DamageSource(LIGHTNING_BOLT), inFire = new DamageSource(IN_FIRE),
            onFire = new DamageSource(ON_FIRE),             fall = new DamageSource(FALL), outOfWorld = new DamageSource(OUT_OF_WORLD);

    public DamageSource m_269425_() { return magic; }
    public DamageSource m_269548_() { return lightning; }
    public DamageSource m_269387_() { return inFire; }
    public DamageSource m_269549_() { return onFire; }
    public DamageSource m_268989_() { return fall; }
    public DamageSource m_269341_() { return outOfWorld; }
    /** playerAttack */
    public DamageSource m_269075_(Player player) { return new DamageSource(PLAYER_ATTACK, player); }
    /** mobAttack */
    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource(MOB_ATTACK, mob); }
    /** mobProjectile */
    public DamageSource m_269299_(Entity projectile, @Nullable LivingEntity owner) { return new DamageSource(MOB_PROJECTILE, projectile, owner); }
    /** indirectMagic */
    public DamageSource m_269104_(Entity cause, @Nullable Entity owner) { return new DamageSource(INDIRECT_MAGIC, cause, owner); }
}
