/*
 * Registers the mod's own spells into the spell registry under the roacw namespace, with each
 * constructor as the supplier. It also exposes Cataclysm Spellbooks' Quick Strike beside them, so
 * callers reach every spell through one class.
 */
package net.dalsario.roacw.registeries;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import net.acetheeldritchking.cataclysm_spellbooks.registries.SpellRegistries;
import net.dalsario.roacw.spells.eldritch.SummonDarkRavenSpell;
import net.dalsario.roacw.spells.ice.SummonEndoHydraSpell;
import net.dalsario.roacw.spells.nature.SummonBelladonnaSpiritSpell;
import net.dalsario.roacw.spells.technomancy.FinalRendSpell;
import net.dalsario.roacw.spells.technomancy.SummonMiniPlaguebringerSpell;
import net.dalsario.roacw.spells.technomancy.SummonViriliSpell;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ROACWSpellRegistry {
    /**
     * For each spell class whose code appears here, the registry name matches the path that its
     * getSpellResource returns. Keep the two identical when renaming either one.
     */
    public static final DeferredRegister<AbstractSpell> SPELLS = DeferredRegister.create(SpellRegistry.SPELL_REGISTRY_KEY, "roacw");

    public static final RegistryObject<AbstractSpell> SUMMON_ENDO_HYDRA = SPELLS.register("summon_endo_hydra", SummonEndoHydraSpell::new);
    public static final RegistryObject<AbstractSpell> SUMMON_DARK_RAVEN = SPELLS.register("summon_dark_raven", SummonDarkRavenSpell::new);
    public static final RegistryObject<AbstractSpell> SUMMON_BELLADONNA_SPIRIT = SPELLS.register("summon_belladonna_spirit", SummonBelladonnaSpiritSpell::new);

    public static final RegistryObject<AbstractSpell> SUMMON_VIRILI = SPELLS.register("summon_virili", SummonViriliSpell::new);
    public static final RegistryObject<AbstractSpell> SUMMON_MINI_PLAGUEBRINGER = SPELLS.register("summon_mini_plaguebringer", SummonMiniPlaguebringerSpell::new);
    // Murasama's Quick Strike is Cataclysm Spellbooks' own, as on Phaseblade and Phaseslayer.
    public static final RegistryObject<AbstractSpell> QUICK_STRIKE = SpellRegistries.QUICK_STRIKE;
    public static final RegistryObject<AbstractSpell> FINAL_REND = SPELLS.register("final_rend", FinalRendSpell::new);
}
