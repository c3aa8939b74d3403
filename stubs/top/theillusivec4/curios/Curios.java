// Stand-in for Curios' mod class: its network channel, the wearers' curio ticks and the worn-curio render layer on players.
package top.theillusivec4.curios;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import top.theillusivec4.curios.client.CuriosLayer;
import top.theillusivec4.curios.common.CurioInventory;

@Mod("curios")
public class Curios {
    private static SimpleChannel channel;

    public Curios() {
        channel = NetworkRegistry.ChannelBuilder.named(ResourceLocation.fromNamespaceAndPath("curios", "main"))
                .networkProtocolVersion(() -> "1").clientAcceptedVersions(v -> true).serverAcceptedVersions(v -> true).simpleChannel();
        channel.messageBuilder(CurioInventory.SyncPacket.class, 0, NetworkDirection.PLAY_TO_CLIENT)
                .decoder(CurioInventory.SyncPacket::decode).encoder(CurioInventory.SyncPacket::encode)
                .consumerMainThread(CurioInventory.SyncPacket::handle).add();
        MinecraftForge.EVENT_BUS.register(Curios.class);
        FMLJavaModLoadingContext.get().getModEventBus().addListener(EventPriority.NORMAL, false, EntityRenderersEvent.AddLayers.class, Curios::addLayers);
    }

    public static void send(ServerPlayer player, Object message) {
        channel.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        // Only the server ticks curios here, while Curios also runs curioTick on the client and
        // keeps just its syncing on the server.
        CurioInventory inventory = entity.m_9236_().f_46443_ ? null : CurioInventory.existing(entity);
        if (inventory != null) inventory.tick();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void addLayers(EntityRenderersEvent.AddLayers event) {
        for (String skin : event.getSkins()) {
            LivingEntityRenderer renderer = event.getSkin(skin);
            if (renderer != null) renderer.m_115326_(new CuriosLayer(renderer));
        }
    }
}
