package net.dalsario.roacw.network.armorset_abilities;

import java.util.function.Supplier;

import net.dalsario.roacw.registeries.ROACWEffectRegistry;
import net.dalsario.roacw.registeries.ROACWItemRegistry;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * The Evasion Scarf's dash: the server dashes the wearer, gives it the Evasion Scarf buff and puts
 * the scarf on the 200-tick cooldown whose first ten ticks DashInvincibilityHandler counts on.
 */
public class PacketEvasionScarfDashC2S {
    private static final double DASH_SPEED = 1.6D;
    /**
     * DashInvincibilityHandler counts on the first ten ticks of this cooldown, so it must stay
     * well above ten.
     */
    private static final int COOLDOWN_TICKS = 200;
    private static final int BUFF_TICKS = 100;

    public PacketEvasionScarfDashC2S() {
    }

    public PacketEvasionScarfDashC2S(FriendlyByteBuf buffer) {
    }

    public void toBytes(FriendlyByteBuf buffer) {
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            Item scarf = ROACWItemRegistry.EVASION_SCARF.get();
            // Refused while the scarf is cooling down, when the player has no curios inventory, or
            // when that inventory holds no scarf; a missing inventory counts as no scarf.
            if (player == null || player.m_36335_().m_41519_(scarf)
                    || CuriosApi.getCuriosInventory(player).map(curios -> curios.findCurios(scarf).isEmpty()).orElse(true)) {
                return;
            }
            dash(player, DASH_SPEED);
            // Cooldown starts only after a dash has gone through, so refused packets never reset
            // it.
            player.m_36335_().m_41524_(scarf, COOLDOWN_TICKS);
            player.m_7292_(new MobEffectInstance(ROACWEffectRegistry.EVASION_SCARF_BUFF.get(), BUFF_TICKS));
        });
        context.setPacketHandled(true);
    }

    /**
     * Sets the player's horizontal motion along its look direction at the given speed; the motion
     * is marked so it reaches the player's client. Returns the dash motion.
     */
    static Vec3 dash(ServerPlayer player, double speed) {
        Vec3 look = player.m_20154_();
        // The middle part of the look is zeroed before scaling, so looking up or down does not
        // shorten the dash. Looking straight up or down leaves no horizontal part to scale.
        Vec3 dash = new Vec3(look.f_82479_, 0.0D, look.f_82481_).m_82541_().m_82490_(speed);
        // Keeps the current vertical motion, so a mid-air dash neither cancels a fall nor a jump.
        player.m_20334_(dash.f_82479_, player.m_20184_().f_82480_, dash.f_82481_);
        player.f_19864_ = true;
        return dash;
    }
}
