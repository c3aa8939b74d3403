package net.dalsario.roacw.client.others;

import com.mojang.logging.LogUtils;

import net.dalsario.roacw.Config;
import net.dalsario.roacw.items.armor.marsarmorset.MarsArmorFlightHandler;
import net.dalsario.roacw.items.armor.marsarmorset.MarsArmorParticleHandler;
import net.dalsario.roacw.network.ModMessages;
import net.dalsario.roacw.network.armorset_abilities.MarsCannonsSummonC2S;
import net.dalsario.roacw.network.armorset_abilities.PacketAuricTeslaDashC2S;
import net.dalsario.roacw.network.armorset_abilities.PacketEarthenPaladinPulseC2S;
import net.dalsario.roacw.network.armorset_abilities.PacketEvasionScarfDashC2S;
import net.dalsario.roacw.network.armorset_abilities.PacketPlaguebringerJetBoostC2S;
import net.dalsario.roacw.registeries.ROACWItemRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

import top.theillusivec4.curios.api.CuriosApi;

@Mod.EventBusSubscriber(modid = "roacw", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientInputHandler {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * With this on, every Mars cannon key press logs the core offset as well as sending the
     * packet.
     */
    private static final boolean CORE_CALIBRATION_LOG = true;

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        var mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // Key events can fire before a player exists, for example on menus.
        if (player == null) return;

        // Handle dash key
        if (ModKeyMappings.DASH_KEY.m_90859_()) {
            Item dashItem = ROACWItemRegistry.EVASION_SCARF.get();

            // Check if dash is on cooldown
            if (player.m_36335_().m_41519_(dashItem)) {
                // A return here also skips every later key check in this event.
                return; // Dash is on cooldown, don't activate
            }

            // Check if player has the dash item equipped
            CuriosApi.getCuriosInventory(player).ifPresent(handler -> {
                if (!handler.findCurios(dashItem).isEmpty()) {
                    ModMessages.sendToServer(new PacketEvasionScarfDashC2S());
                }
            });
        }

        // Handle Auric Tesla Dash key
        if (ModKeyMappings.AURIC_DASH_KEY.m_90859_()) {
            // First, check if the feature is enabled in the config.
            if (!Config.ENABLE_AURIC_TESLA_DASH.get()) {
                // Also returns early, so the keys checked after this one are ignored for this
                // event.
                return;
            }
            
            // If the config is enabled, check for the full armor set.
            boolean hasFullSet = 
                player.m_6844_(EquipmentSlot.HEAD).m_150930_(ROACWItemRegistry.AURIC_TESLA_ROYAL_HELM.get()) &&
                player.m_6844_(EquipmentSlot.CHEST).m_150930_(ROACWItemRegistry.AURIC_TESLA_CUIRASS.get()) &&
                player.m_6844_(EquipmentSlot.LEGS).m_150930_(ROACWItemRegistry.AURIC_TESLA_CUISSES.get()) &&
                player.m_6844_(EquipmentSlot.FEET).m_150930_(ROACWItemRegistry.AURIC_TESLA_BOOTS.get());
    
            if (hasFullSet) {
                ModMessages.sendToServer(new PacketAuricTeslaDashC2S());
            }
        }

        // Handle Armor Pulse key (Earthen Paladin's Aura/Pulse)
        if (ModKeyMappings.ARMOR_PULSE_KEY.m_90859_()) {
            // Always send the pulse packet; no client-side armor check here
            ModMessages.sendToServer(new PacketEarthenPaladinPulseC2S());
        }

        if (ModKeyMappings.PLAGUEBRINGER_JET_BOOST_KEY.m_90859_()) {
            ModMessages.sendToServer(new PacketPlaguebringerJetBoostC2S());
        }

        if (ModKeyMappings.MARS_CANNONS_KEY.m_90859_()) {
            // Without the full set the method ends before the packet is sent.
            if (!MarsArmorFlightHandler.isWearingFullSet(player)) {
                return;
            }

            // Use the fresh core sample; null falls back to an estimated position in front of the body.
            Vec3 corePosition = MarsArmorParticleHandler.getCorePosition(player);
            if (CORE_CALIBRATION_LOG) {
                logCoreCalibration(player, corePosition);
            }
            // Null is logged before the fallback is applied, so the log shows whether a real
            // sample existed.
            if (corePosition == null) {
                corePosition = fallbackCorePosition(player);
            }
            ModMessages.sendToServer(new MarsCannonsSummonC2S(corePosition));
        }
    }

    private static void logCoreCalibration(LocalPlayer player, Vec3 corePosition) {
        if (corePosition == null) {
            LOGGER.info("[MarsCore] no fresh core sample - switch to third person (F5) and try again");
            return;
        }

        // Express the core as (side, up, forward) relative to the body, where "forward" is the
        // horizontal direction along the facing yaw and "side" is to the player's LEFT (sign +).
        float yawRad = player.f_20883_ * 0.017453292F;
        // Offset from the feet position, rotated by the body yaw into body-local axes.
        Vec3 local = corePosition.m_82546_(player.m_20182_()).m_82524_(yawRad);
        LOGGER.info("[MarsCore] body-local core offset: side(+left)={} up={} forward={}",
                String.format("%.3f", local.f_82479_),
                String.format("%.3f", local.f_82480_),
                String.format("%.3f", local.f_82481_));
    }

    /**
     * Gives a point 0.65 blocks above the feet and 0.35 blocks forward along the body yaw; at yaw
     * 0 that is (0, 0.65, 0.35) relative to the feet.
     */
    private static Vec3 fallbackCorePosition(LocalPlayer player) {
        double heightOffset = 0.65D;
        double forwardOffset = 0.35D;

        float yawRad = (float) Math.toRadians(player.f_20883_);
        double forwardX = -Math.sin(yawRad) * forwardOffset;
        double forwardZ = Math.cos(yawRad) * forwardOffset;

        return player.m_20182_().m_82520_(forwardX, heightOffset, forwardZ);
    }
}
