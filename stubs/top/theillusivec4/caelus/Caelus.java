// Stand-in for Caelus's mod class: registers its fall-flying attribute (caelus:fall_flying) and gives it to players.
package top.theillusivec4.caelus;

import io.redspace.ironsspellbooks.IronsSpellbooks;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

@Mod("caelus")
public class Caelus {
    private static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "caelus");
    static { AttributeRegistry.make(ATTRIBUTES, "caelus", "fall_flying", 0, 1); } // found by its id; above 0 lets the wearer glide

    public Caelus() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ATTRIBUTES.register(modBus);
        IronsSpellbooks.addToPlayers(modBus, ATTRIBUTES);
    }
}
