// Stand-in for AttributesLib's mod class: registers its attributes and gives them to players.
package dev.shadowsoffire.attributeslib;

import dev.shadowsoffire.attributeslib.api.ALObjects;
import io.redspace.ironsspellbooks.IronsSpellbooks;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("attributeslib")
public class AttributesLib {
    public AttributesLib() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ALObjects.ATTRIBUTES.register(modBus);
        IronsSpellbooks.addToPlayers(modBus, ALObjects.ATTRIBUTES);
    }
}
