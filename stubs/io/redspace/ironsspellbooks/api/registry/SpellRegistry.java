// Stand-in for Iron's Spells' SpellRegistry: the custom spell registry (other mods' DeferredRegisters target its key) and Iron's spells the mod names.
package io.redspace.ironsspellbooks.api.registry;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.spells.PlainSpell;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryBuilder;
import net.minecraftforge.registries.RegistryObject;

public class SpellRegistry {
    public static final ResourceKey<Registry<AbstractSpell>> SPELL_REGISTRY_KEY = ResourceKey.m_135788_(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "spells"));
    public static final DeferredRegister<AbstractSpell> SPELLS = DeferredRegister.create(SPELL_REGISTRY_KEY, "irons_spellbooks");
    public static final Supplier<IForgeRegistry<AbstractSpell>> REGISTRY = SPELLS.makeRegistry(RegistryBuilder::new);

    /**
     * Only none and flaming_strike are registered here, so any other library spell id resolves to
     * none().
     */
    private static final RegistryObject<AbstractSpell> NONE = SPELLS.register("none",
            () -> new PlainSpell(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "none"), SchoolRegistry.EVOCATION_RESOURCE, CastType.NONE, 0, 0, false));
    /** A fiery melee sweep in front of the caster. */
    public static final RegistryObject<AbstractSpell> FLAMING_STRIKE_SPELL = SPELLS.register("flaming_strike",
            () -> new PlainSpell(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "flaming_strike"), SchoolRegistry.FIRE_RESOURCE, CastType.INSTANT, 5, 15, true));

    public static AbstractSpell none() { return NONE.get(); }

    /** The registered spell, or none() for an unknown id. */
    public static AbstractSpell getSpell(ResourceLocation id) {
        AbstractSpell spell = id == null ? null : REGISTRY.get().getValue(id);
        return spell == null ? none() : spell;
    }

    public static AbstractSpell getSpell(String id) {
        return getSpell(ResourceLocation.m_135820_(id));
    }
}
