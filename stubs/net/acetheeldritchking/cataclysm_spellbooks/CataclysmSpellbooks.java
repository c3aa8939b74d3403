// Stand-in for Cataclysm Spellbooks' mod class: registers its attribute, school, effect and spells.
package net.acetheeldritchking.cataclysm_spellbooks;

import io.redspace.ironsspellbooks.IronsSpellbooks;
import net.acetheeldritchking.cataclysm_spellbooks.registries.CSAttributeRegistry;
import net.acetheeldritchking.cataclysm_spellbooks.registries.CSPotionEffectRegistry;
import net.acetheeldritchking.cataclysm_spellbooks.registries.CSSchoolRegistry;
import net.acetheeldritchking.cataclysm_spellbooks.registries.SpellRegistries;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("cataclysm_spellbooks")
public class CataclysmSpellbooks {
    /**
     * This stub attaches only these four registers, unlike the real mod class, which also
     * registers others such as its items and entities.
     */
    public CataclysmSpellbooks() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        CSAttributeRegistry.ATTRIBUTES.register(modBus);
        CSSchoolRegistry.SCHOOLS.register(modBus);
        CSPotionEffectRegistry.MOB_EFFECTS.register(modBus);
        SpellRegistries.SPELLS.register(modBus);
        IronsSpellbooks.addToPlayers(modBus, CSAttributeRegistry.ATTRIBUTES);
    }
}
