// Stand-in for Cataclysm Spellbooks' SpellRegistries: its spells in Iron's spell registry.
package net.acetheeldritchking.cataclysm_spellbooks.registries;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.spells.PlainSpell;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class SpellRegistries {
    public static final DeferredRegister<AbstractSpell> SPELLS = DeferredRegister.create(SpellRegistry.SPELL_REGISTRY_KEY, "cataclysm_spellbooks");
    /** A quick strike in front of the caster. */
    public static final RegistryObject<AbstractSpell> QUICK_STRIKE = SPELLS.register("quick_strike",
            () -> new PlainSpell(ResourceLocation.fromNamespaceAndPath("cataclysm_spellbooks", "quick_strike"), CSSchoolRegistry.TECHNOMANCY_RESOURCE, CastType.INSTANT, 6, 8, false));
}
