// Stand-in for the spell library's mod class: registers its attributes and gives them to players.
package com.gametechbc.spelllib;

import com.gametechbc.spelllib.init.GSLAttributeRegistry;
import io.redspace.ironsspellbooks.IronsSpellbooks;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("gtbcs_spell_lib")
public class SpellLib {
    public SpellLib() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        GSLAttributeRegistry.ATTRIBUTES.register(modBus);
        IronsSpellbooks.addToPlayers(modBus, GSLAttributeRegistry.ATTRIBUTES);
    }
}
