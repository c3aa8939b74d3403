/*
 * Declares the mod's items in the roacw namespace through one DeferredRegister, plus three custom
 * rarities. Each RegistryObject field hands the register a supplier while the class initialises.
 * The items are built only when Forge fires the item registry event for a register attached to a
 * mod event bus, and the fields resolve after that. The Auric Tesla pieces share one netherite
 * factory that carries the GOD_FORGED rarity. The other armour sets are registered as groups by
 * armorSet, and isWearing checks such a group against a wearer's equipment.
 */
package net.dalsario.roacw.registeries;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.BiFunction;

import net.dalsario.roacw.client.others.UntintedSpawnEggItem;
import net.dalsario.roacw.items.armor.fearmongerarmorset.FearmongerArmorItem;
import net.dalsario.roacw.items.armor.marsarmorset.MarsArmorItem;
import net.dalsario.roacw.items.curios.affinity_ring.ROACWAffinityRing;
import net.dalsario.roacw.items.curios.auric_codex.AuricCodex;
import net.dalsario.roacw.items.curios.burst_sheath.BurstSheath;
import net.dalsario.roacw.items.curios.eldritch_soul_artifact.EldritchSoulArtifact;
import net.dalsario.roacw.items.curios.elemental_gauntlet.ElementalGauntlet;
import net.dalsario.roacw.items.curios.elemental_quiver.ElementalQuiver;
import net.dalsario.roacw.items.curios.ethereal_talisman.EtherealTalisman;
import net.dalsario.roacw.items.curios.stasis_curse.StatisCurse;
import net.dalsario.roacw.items.curios.wings_of_rebirth.WingsOfRebirth;
import net.dalsario.roacw.items.weapons.belladonna_spirit_staff.BelladonnaStaff;
import net.dalsario.roacw.items.weapons.corvid_harbinger_staff.CorvidHarbinger;
import net.dalsario.roacw.items.weapons.defiled_greatsword.DefiledGreatsword;
import net.dalsario.roacw.items.weapons.earth_splitter.EarthSplitter;
import net.dalsario.roacw.items.weapons.endo_hydra_staff.EndoHydraStaff;
import net.dalsario.roacw.items.weapons.high_ruler_sword.HighRulerSword;
import net.dalsario.roacw.items.weapons.murasama_blade.MurasamaBlade;
import net.dalsario.roacw.items.weapons.phaseblade.Phaseblade;
import net.dalsario.roacw.items.weapons.phaseslayer.Phaseslayer;
import net.minecraft.ChatFormatting;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ROACWItemRegistry {
    /**
     * Declared first because the field initialisers below, and armorSet, call ITEMS.register
     * during static initialisation in textual order. Declared any later, it would still be null at
     * that point.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "roacw");

    // The mod's own rarities; tooltip handlers tell items apart by comparing with ==.
    public static final Rarity EXO_ENGINEERED = Rarity.create("roacw_exo_engineered", ChatFormatting.AQUA);
    public static final Rarity GOD_FORGED = Rarity.create("roacw_god_forged", ChatFormatting.GOLD);
    public static final Rarity OTHERWORLDLY = Rarity.create("roacw_otherworldly", ChatFormatting.DARK_PURPLE);

    public static final RegistryObject<Item> YHARON_BONE = ITEMS.register("yharon_bone", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> YHARON_FEATHER = ITEMS.register("yharon_feather", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> AFFINITY_RING = ITEMS.register("affinity_ring", () -> new ROACWAffinityRing(new Item.Properties()));

    // Curios
    public static final RegistryObject<Item> AURIC_CODEX = ITEMS.register("auric_codex", () -> new AuricCodex(new Item.Properties()));
    public static final RegistryObject<Item> ELDRITCH_SOUL_ARTIFACT = ITEMS.register("eldritch_soul_artifact", () -> new EldritchSoulArtifact(new Item.Properties()));
    public static final RegistryObject<Item> ELEMENTAL_QUIVER = ITEMS.register("elemental_quiver", () -> new ElementalQuiver(new Item.Properties()));
    public static final RegistryObject<Item> ETHEREAL_TALISMAN = ITEMS.register("ethereal_talisman", () -> new EtherealTalisman(new Item.Properties()));
    public static final RegistryObject<Item> WINGS_OF_REBIRTH = ITEMS.register("wings_of_rebirth", () -> new WingsOfRebirth(new Item.Properties()));
    public static final RegistryObject<Item> BURST_SHEATH = ITEMS.register("burst_sheath", () -> new BurstSheath(new Item.Properties()));
    public static final RegistryObject<Item> ELEMENTAL_GAUNTLET = ITEMS.register("elemental_gauntlet", () -> new ElementalGauntlet(new Item.Properties()));
    public static final RegistryObject<Item> STASIS_CURSE = ITEMS.register("stasis_curse", () -> new StatisCurse(new Item.Properties()));

    // Abilities: the scarf is a curio; the armour sets are listed head to feet.
    public static final RegistryObject<Item> EVASION_SCARF = ITEMS.register("evasion_scarf", () -> new Item(new Item.Properties().m_41487_(1)));
    /**
     * Each piece's supplier calls auricTesla, so every registry entry gets its own ArmorItem
     * instance rather than a shared one.
     */
    public static final RegistryObject<Item> AURIC_TESLA_ROYAL_HELM = ITEMS.register("auric_tesla_royal_helm", () -> auricTesla(ArmorItem.Type.HELMET));
    public static final RegistryObject<Item> AURIC_TESLA_CUIRASS = ITEMS.register("auric_tesla_cuirass", () -> auricTesla(ArmorItem.Type.CHESTPLATE));
    public static final RegistryObject<Item> AURIC_TESLA_CUISSES = ITEMS.register("auric_tesla_cuisses", () -> auricTesla(ArmorItem.Type.LEGGINGS));
    public static final RegistryObject<Item> AURIC_TESLA_BOOTS = ITEMS.register("auric_tesla_boots", () -> auricTesla(ArmorItem.Type.BOOTS));
    /**
     * The list holds one entry per ArmorItem.Type constant, in the enum's declared order. The
     * vanilla diamond material is used for both this set and the next.
     */
    public static final List<RegistryObject<Item>> EARTHEN_PALADIN_SET = armorSet("earthen_paladin", (type, properties) -> new ArmorItem(ArmorMaterials.DIAMOND, type, properties));
    public static final List<RegistryObject<Item>> PLAGUEBRINGER_SET = armorSet("plaguebringer", (type, properties) -> new ArmorItem(ArmorMaterials.DIAMOND, type, properties));
    /**
     * A constructor reference works here only if the class takes exactly (ArmorItem.Type,
     * Item.Properties). isWearing casts each piece to ArmorItem, so any set passed there must
     * build ArmorItem instances.
     */
    public static final List<RegistryObject<Item>> MARS_SET = armorSet("mars", MarsArmorItem::new);
    public static final List<RegistryObject<Item>> FEARMONGER_SET = armorSet("fearmonger", FearmongerArmorItem::new);

    // Weapons
    public static final RegistryObject<Item> BELLADONNA_SPIRIT_STAFF = ITEMS.register("belladonna_spirit_staff", () -> new BelladonnaStaff(new Item.Properties()));
    public static final RegistryObject<Item> CORVID_HARBINGER_STAFF = ITEMS.register("corvid_harbinger_staff", () -> new CorvidHarbinger(new Item.Properties()));
    public static final RegistryObject<Item> DEFILED_GREATSWORD = ITEMS.register("defiled_greatsword", () -> new DefiledGreatsword(new Item.Properties()));
    public static final RegistryObject<Item> ENDO_HYDRA_STAFF = ITEMS.register("endo_hydra_staff", () -> new EndoHydraStaff(new Item.Properties()));
    public static final RegistryObject<Item> MURASAMA_BLADE = ITEMS.register("murasama_blade", () -> new MurasamaBlade(new Item.Properties()));
    public static final RegistryObject<Item> PHASEBLADE = ITEMS.register("phaseblade", () -> new Phaseblade(new Item.Properties()));
    public static final RegistryObject<Item> PHASESLAYER = ITEMS.register("phaseslayer", () -> new Phaseslayer(new Item.Properties()));
    public static final RegistryObject<Item> HIGH_RULER_SWORD = ITEMS.register("high_ruler_sword", () -> new HighRulerSword(new Item.Properties()));
    public static final RegistryObject<Item> EARTH_SPLITTER = ITEMS.register("earth_splitter", () -> new EarthSplitter(new Item.Properties()));

    // Spawn eggs
    public static final RegistryObject<Item> PLAGUE_CHARGER_SPAWN_EGG = ITEMS.register("plague_charger_spawn_egg", () -> new UntintedSpawnEggItem(ROACWEntityRegistry.PLAGUE_CHARGER, new Item.Properties()));
    public static final RegistryObject<Item> EARTHEN_PALADIN_SPAWN_EGG = ITEMS.register("earthen_paladin_spawn_egg", () -> new UntintedSpawnEggItem(ROACWEntityRegistry.EARTHEN_PALADIN, new Item.Properties()));

    /**
     * Builds one Auric Tesla piece on demand from the registry supplier. GOD_FORGED is already
     * initialised by then, because the supplier runs only after class initialisation has finished.
     */
    private static Item auricTesla(ArmorItem.Type type) {
        return new ArmorItem(ArmorMaterials.NETHERITE, type, new Item.Properties().m_41497_(GOD_FORGED).m_41486_());
    }

    /** One piece per armour type, named e.g. mars_helmet ... mars_boots. */
    private static List<RegistryObject<Item>> armorSet(String name, BiFunction<ArmorItem.Type, Item.Properties, Item> piece) {
        // The registry name is the set name plus the lower-cased constant name, so "mars" with
        // CHESTPLATE registers roacw:mars_chestplate. Locale.ROOT keeps the lower-casing
        // independent of the system locale. Each piece gets fresh Item.Properties. Stream.toList
        // returns an unmodifiable list, so a set cannot be extended later.
        return Arrays.stream(ArmorItem.Type.values())
                .map(type -> ITEMS.register(name + "_" + type.name().toLowerCase(Locale.ROOT), () -> piece.apply(type, new Item.Properties())))
                .toList();
    }

    /** Whether every piece of the set is worn in its own slot. */
    public static boolean isWearing(LivingEntity wearer, List<RegistryObject<Item>> set) {
        // Each piece is resolved with get() and cast to ArmorItem. Its m_40402_() picks the slot
        // passed to the wearer's m_6844_, and m_150930_ compares that stack with the piece.
        // allMatch stops at the first miss and returns true for an empty list. A piece that is not
        // an ArmorItem throws ClassCastException, and calling this before registration fails in
        // get().
        return set.stream().allMatch(piece -> wearer.m_6844_(((ArmorItem) piece.get()).m_40402_()).m_150930_(piece.get()));
    }
}
