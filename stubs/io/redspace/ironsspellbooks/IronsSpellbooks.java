// Stand-in for Iron's Spells' mod class: registers its attributes, schools, spells and particles (with their client providers), ticks casters and summons, follows reloaded summons.
package io.redspace.ironsspellbooks;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.IPresetSpellContainer;
import io.redspace.ironsspellbooks.capabilities.magic.SummonManager;
import io.redspace.ironsspellbooks.registries.ParticleRegistry;
import io.redspace.ironsspellbooks.setup.PacketDistributor;
import net.minecraft.client.particle.FlameParticle;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;

@Mod("irons_spellbooks")
public class IronsSpellbooks {
    public IronsSpellbooks() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        AttributeRegistry.ATTRIBUTES.register(modBus);
        SchoolRegistry.SCHOOLS.register(modBus);
        SpellRegistry.SPELLS.register(modBus);
        ParticleRegistry.PARTICLE_TYPES.register(modBus);
        modBus.addListener(EventPriority.NORMAL, false, RegisterParticleProvidersEvent.class, event -> { // client only: the host posts it there
            // In this stub both particle types are drawn with vanilla's flame provider. The mod
            // gives each of them its own particle class and look.
            event.registerSpriteSet(ParticleRegistry.DRAGON_FIRE_PARTICLE.get(), FlameParticle.Provider::new);
            event.registerSpriteSet(ParticleRegistry.ELECTRICITY_PARTICLE.get(), FlameParticle.Provider::new);
        });
        addToPlayers(modBus, AttributeRegistry.ATTRIBUTES);
        PacketDistributor.register();
        // a preset spell item fills its container when its stack is made
        ItemStack.onStackCreated(stack -> { if (stack.m_41720_() instanceof IPresetSpellContainer preset) preset.initializeSpellContainer(stack); });
        MinecraftForge.EVENT_BUS.register(IronsSpellbooks.class);
    }

    /** Gives players every attribute of the register (at common setup, once registered), with its default base. */
    public static void addToPlayers(IEventBus modBus, DeferredRegister<Attribute> attributes) {
        // Players get these attributes by rebuilding their default attribute supplier at common
        // setup in this stub. The mod and AttributesLib instead add them to players through
        // EntityAttributeModificationEvent.
        modBus.addListener(EventPriority.NORMAL, false, FMLCommonSetupEvent.class, event -> {
            AttributeSupplier.Builder builder = new AttributeSupplier.Builder(DefaultAttributes.m_22297_(EntityType.f_20532_));
            attributes.getEntries().forEach(a -> builder.m_22266_(a.get()));
            DefaultAttributes.put(EntityType.f_20532_, builder.m_22265_());
        });
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END && !event.player.m_9236_().f_46443_) MagicData.getPlayerMagicData(event.player).tick();
    }

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        SummonManager.joined(event.getEntity());
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase == TickEvent.Phase.END) SummonManager.tick();
    }
}
