// Stand-in for Iron's Spells' AttributeRegistry: mana, mana regen, spell power, summon damage and school powers.
package io.redspace.ironsspellbooks.api.registry;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class AttributeRegistry {
    public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "irons_spellbooks");

    public static final RegistryObject<Attribute> MAX_MANA = make("max_mana", 100, 1000000);
    public static final RegistryObject<Attribute> MANA_REGEN = make("mana_regen", 1, 100);
    public static final RegistryObject<Attribute> SPELL_POWER = make("spell_power", 1, 10);
    public static final RegistryObject<Attribute> SUMMON_DAMAGE = make("summon_damage", 1, 100);
    public static final RegistryObject<Attribute> FIRE_SPELL_POWER = make("fire_spell_power", 1, 10);
    public static final RegistryObject<Attribute> ICE_SPELL_POWER = make("ice_spell_power", 1, 10);
    public static final RegistryObject<Attribute> LIGHTNING_SPELL_POWER = make("lightning_spell_power", 1, 10);
    public static final RegistryObject<Attribute> EVOCATION_SPELL_POWER = make("evocation_spell_power", 1, 10);
    public static final RegistryObject<Attribute> NATURE_SPELL_POWER = make("nature_spell_power", 1, 10);
    public static final RegistryObject<Attribute> ELDRITCH_SPELL_POWER = make("eldritch_spell_power", 1, 10);

    /** A ranged attribute (minimum 0) registered under the given name; shared by the other libraries' stand-ins. */
    public static RegistryObject<Attribute> make(DeferredRegister<Attribute> register, String ns, String name, double base, double max) {
        // These attributes are not marked syncable here, so clients are not sent their values. The
        // mod's attributes are set syncable, so clients do get them.
        return register.register(name, () -> new RangedAttribute("attribute." + ns + "." + name, base, 0, max));
    }

    private static RegistryObject<Attribute> make(String name, double base, double max) {
        return make(ATTRIBUTES, "irons_spellbooks", name, base, max);
    }
}
