/*
 * Declares the mod's entity types in one DeferredRegister: summons, projectiles, spell areas,
 * armour-set cannons and two hostile mobs, going by their packages. Each entry pairs a constructor
 * reference with a MobCategory and two float values. Its supplier runs only when Forge registers
 * entity types, so nothing is built at class load. Every builder ends with the same string as its
 * registry key, and the two MONSTER entries are the only ones placed in the hostile category.
 */
package net.dalsario.roacw.registeries;

import net.dalsario.roacw.entity.armorset_summon.railgun_cannon.RailgunCannonEntity;
import net.dalsario.roacw.entity.armorset_summon.unstable_energy_cannon.UnstableEnergyCannonEntity;
import net.dalsario.roacw.entity.mob.earthen_paladin.EarthenPaladinEntity;
import net.dalsario.roacw.entity.mob.plague_charger.PlagueChargerEntity;
import net.dalsario.roacw.entity.projectile.belladonna_petal.BelladonnaPetalEntity;
import net.dalsario.roacw.entity.projectile.endo_hydra_beam.EndoHydraBeamEntity;
import net.dalsario.roacw.entity.projectile.energy_cannon_beam.EnergyCannonBeamEntity;
import net.dalsario.roacw.entity.projectile.homing_plague_missile.HomingPlagueMissileEntity;
import net.dalsario.roacw.entity.projectile.mars_missile.MarsMissileEntity;
import net.dalsario.roacw.entity.projectile.plague_bee.PlagueBeeEntity;
import net.dalsario.roacw.entity.projectile.plague_missile.PlagueMissileEntity;
import net.dalsario.roacw.entity.spells.dread.DreadPulse;
import net.dalsario.roacw.entity.spells.earthly_virtue.EarthlyVirtueAoE;
import net.dalsario.roacw.entity.spells.earthly_virtue.EarthlyVirtueShards;
import net.dalsario.roacw.entity.spells.final_rend.FinalRendAoE;
import net.dalsario.roacw.entity.spells.impaling_column.ImpalingColumnShards;
import net.dalsario.roacw.entity.summon.baby_plaguebringer.BabyPlaguebringerEntity;
import net.dalsario.roacw.entity.summon.belladonna_spirit.BelladonnaSpiritEntity;
import net.dalsario.roacw.entity.summon.dark_raven.DarkRavenEntity;
import net.dalsario.roacw.entity.summon.endo_hydra.EndoHydraEntity;
import net.dalsario.roacw.entity.summon.mini_plaguebringer.MiniPlaguebringerEntity;
import net.dalsario.roacw.entity.summon.virili.ViriliEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ROACWEntityRegistry {
    /**
     * Holds no entries until it is attached to the mod event bus, and any RegistryObject here
     * throws on get() before registration has completed.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "roacw");

    /**
     * The constructor reference is the factory the game calls to create each instance, and the
     * final string matches the registry key "endo_hydra"; keep both strings in step when renaming.
     */
    public static final RegistryObject<EntityType<EndoHydraEntity>> ENDO_HYDRA = ENTITY_TYPES.register("endo_hydra",
            () -> EntityType.Builder.<EndoHydraEntity>m_20704_(EndoHydraEntity::new, MobCategory.MISC).m_20699_(1.5F, 2.5F).m_20712_("endo_hydra"));
    /**
     * Uses 0.5F and 0.5F, the same pair as ENERGY_CANNON_BEAM and MARS_MISSILE.
     */
    public static final RegistryObject<EntityType<EndoHydraBeamEntity>> ENDO_HYDRA_BEAM = ENTITY_TYPES.register("endo_hydra_beam",
            () -> EntityType.Builder.<EndoHydraBeamEntity>m_20704_(EndoHydraBeamEntity::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20712_("endo_hydra_beam"));
    /**
     * Uses 0.6F and 0.6F, shared with BABY_PLAGUEBRINGER and MINI_PLAGUEBRINGER.
     */
    public static final RegistryObject<EntityType<DarkRavenEntity>> DARK_RAVEN = ENTITY_TYPES.register("dark_raven",
            () -> EntityType.Builder.<DarkRavenEntity>m_20704_(DarkRavenEntity::new, MobCategory.MISC).m_20699_(0.6F, 0.6F).m_20712_("dark_raven"));
    /**
     * The only MISC entry whose second float exceeds its first apart from ENDO_HYDRA: 0.6F against
     * 1.2F.
     */
    public static final RegistryObject<EntityType<BelladonnaSpiritEntity>> BELLADONNA_SPIRIT = ENTITY_TYPES.register("belladonna_spirit",
            () -> EntityType.Builder.<BelladonnaSpiritEntity>m_20704_(BelladonnaSpiritEntity::new, MobCategory.MISC).m_20699_(0.6F, 1.2F).m_20712_("belladonna_spirit"));
    /**
     * Uses 0.3F and 0.3F, the smallest pair here and the same as PLAGUE_BEE.
     */
    public static final RegistryObject<EntityType<BelladonnaPetalEntity>> BELLADONNA_PETAL = ENTITY_TYPES.register("belladonna_petal",
            () -> EntityType.Builder.<BelladonnaPetalEntity>m_20704_(BelladonnaPetalEntity::new, MobCategory.MISC).m_20699_(0.3F, 0.3F).m_20712_("belladonna_petal"));

    /**
     * 1.5F in both values, the largest equal pair in the register.
     */
    public static final RegistryObject<EntityType<ViriliEntity>> VIRILI = ENTITY_TYPES.register("virili",
            () -> EntityType.Builder.<ViriliEntity>m_20704_(ViriliEntity::new, MobCategory.MISC).m_20699_(1.5F, 1.5F).m_20712_("virili"));
    public static final RegistryObject<EntityType<BabyPlaguebringerEntity>> BABY_PLAGUEBRINGER = ENTITY_TYPES.register("baby_plaguebringer",
            () -> EntityType.Builder.<BabyPlaguebringerEntity>m_20704_(BabyPlaguebringerEntity::new, MobCategory.MISC).m_20699_(0.6F, 0.6F).m_20712_("baby_plaguebringer"));
    public static final RegistryObject<EntityType<MiniPlaguebringerEntity>> MINI_PLAGUEBRINGER = ENTITY_TYPES.register("mini_plaguebringer",
            () -> EntityType.Builder.<MiniPlaguebringerEntity>m_20704_(MiniPlaguebringerEntity::new, MobCategory.MISC).m_20699_(0.6F, 0.6F).m_20712_("mini_plaguebringer"));
    /**
     * Matches BELLADONNA_PETAL's 0.3F pair.
     */
    public static final RegistryObject<EntityType<PlagueBeeEntity>> PLAGUE_BEE = ENTITY_TYPES.register("plague_bee",
            () -> EntityType.Builder.<PlagueBeeEntity>m_20704_(PlagueBeeEntity::new, MobCategory.MISC).m_20699_(0.3F, 0.3F).m_20712_("plague_bee"));
    /**
     * Shares 0.4F and 0.4F with HOMING_PLAGUE_MISSILE; the two differ only in their factory and
     * name.
     */
    public static final RegistryObject<EntityType<PlagueMissileEntity>> PLAGUE_MISSILE = ENTITY_TYPES.register("plague_missile",
            () -> EntityType.Builder.<PlagueMissileEntity>m_20704_(PlagueMissileEntity::new, MobCategory.MISC).m_20699_(0.4F, 0.4F).m_20712_("plague_missile"));
    public static final RegistryObject<EntityType<HomingPlagueMissileEntity>> HOMING_PLAGUE_MISSILE = ENTITY_TYPES.register("homing_plague_missile",
            () -> EntityType.Builder.<HomingPlagueMissileEntity>m_20704_(HomingPlagueMissileEntity::new, MobCategory.MISC).m_20699_(0.4F, 0.4F).m_20712_("homing_plague_missile"));
    /**
     * MONSTER puts this type in the hostile mob category, which counts toward the hostile spawn
     * cap, unlike the MISC summons and projectiles.
     */
    public static final RegistryObject<EntityType<PlagueChargerEntity>> PLAGUE_CHARGER = ENTITY_TYPES.register("plague_charger",
            () -> EntityType.Builder.<PlagueChargerEntity>m_20704_(PlagueChargerEntity::new, MobCategory.MONSTER).m_20699_(1.0F, 1.0F).m_20712_("plague_charger"));
    /**
     * The other MONSTER entry, with 0.6F and 1.95F.
     */
    public static final RegistryObject<EntityType<EarthenPaladinEntity>> EARTHEN_PALADIN = ENTITY_TYPES.register("earthen_paladin",
            () -> EntityType.Builder.<EarthenPaladinEntity>m_20704_(EarthenPaladinEntity::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20712_("earthen_paladin"));
    /**
     * The spell area types from here through IMPALING_COLUMN_SHARDS all use 1.0F and 1.0F with
     * MISC.
     */
    public static final RegistryObject<EntityType<FinalRendAoE>> FINAL_REND = ENTITY_TYPES.register("final_rend",
            () -> EntityType.Builder.<FinalRendAoE>m_20704_(FinalRendAoE::new, MobCategory.MISC).m_20699_(1.0F, 1.0F).m_20712_("final_rend"));
    public static final RegistryObject<EntityType<DreadPulse>> DREAD_PULSE = ENTITY_TYPES.register("dread_pulse",
            () -> EntityType.Builder.<DreadPulse>m_20704_(DreadPulse::new, MobCategory.MISC).m_20699_(1.0F, 1.0F).m_20712_("dread_pulse"));
    public static final RegistryObject<EntityType<EarthlyVirtueAoE>> EARTHLY_VIRTUE = ENTITY_TYPES.register("earthly_virtue",
            () -> EntityType.Builder.<EarthlyVirtueAoE>m_20704_(EarthlyVirtueAoE::new, MobCategory.MISC).m_20699_(1.0F, 1.0F).m_20712_("earthly_virtue"));
    public static final RegistryObject<EntityType<EarthlyVirtueShards>> EARTHLY_VIRTUE_SHARDS = ENTITY_TYPES.register("earthly_virtue_shards",
            () -> EntityType.Builder.<EarthlyVirtueShards>m_20704_(EarthlyVirtueShards::new, MobCategory.MISC).m_20699_(1.0F, 1.0F).m_20712_("earthly_virtue_shards"));
    public static final RegistryObject<EntityType<ImpalingColumnShards>> IMPALING_COLUMN_SHARDS = ENTITY_TYPES.register("impaling_column_shards",
            () -> EntityType.Builder.<ImpalingColumnShards>m_20704_(ImpalingColumnShards::new, MobCategory.MISC).m_20699_(1.0F, 1.0F).m_20712_("impaling_column_shards"));
    /**
     * Both cannon types come from the armorset_summon package and use 1.0F and 1.0F, like the
     * spell areas.
     */
    public static final RegistryObject<EntityType<RailgunCannonEntity>> RAILGUN_CANNON = ENTITY_TYPES.register("railgun_cannon",
            () -> EntityType.Builder.<RailgunCannonEntity>m_20704_(RailgunCannonEntity::new, MobCategory.MISC).m_20699_(1.0F, 1.0F).m_20712_("railgun_cannon"));
    public static final RegistryObject<EntityType<UnstableEnergyCannonEntity>> UNSTABLE_ENERGY_CANNON = ENTITY_TYPES.register("unstable_energy_cannon",
            () -> EntityType.Builder.<UnstableEnergyCannonEntity>m_20704_(UnstableEnergyCannonEntity::new, MobCategory.MISC).m_20699_(1.0F, 1.0F).m_20712_("unstable_energy_cannon"));
    /**
     * Shares 0.5F and 0.5F with ENDO_HYDRA_BEAM.
     */
    public static final RegistryObject<EntityType<EnergyCannonBeamEntity>> ENERGY_CANNON_BEAM = ENTITY_TYPES.register("energy_cannon_beam",
            () -> EntityType.Builder.<EnergyCannonBeamEntity>m_20704_(EnergyCannonBeamEntity::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20712_("energy_cannon_beam"));
    /**
     * Last entry; appending new types below keeps the grouping, and each new type needs its own
     * key, matching final string and factory.
     */
    public static final RegistryObject<EntityType<MarsMissileEntity>> MARS_MISSILE = ENTITY_TYPES.register("mars_missile",
            () -> EntityType.Builder.<MarsMissileEntity>m_20704_(MarsMissileEntity::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20712_("mars_missile"));
}
