package net.dalsario.roacw.network.armorset_abilities;

import java.util.function.Supplier;

import net.dalsario.roacw.effects.AuricRebukeEffect;
import net.dalsario.roacw.registeries.ROACWEffectRegistry;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

/**
 * The Auric Tesla set's dash: unless the dasher is under Auric Exhaustion, the server dashes it,
 * puts Auric Rebuke (sourced to the dasher) on the living things along the path that are off the
 * rebuke's cooldown, then exhausts the dasher.
 */
public class PacketAuricTeslaDashC2S {
    /**
     * Handed to the Evasion Scarf's shared dash, so this dash moves like that one but faster (2.0
     * against 1.6).
     */
    private static final double DASH_SPEED = 2.0D;
    // About as far as the dash carries a player on the ground.
    private static final double PATH_LENGTH = 4.5D;
    /**
     * The rebuke on each target and the dasher's exhaustion both last 100 ticks.
     */
    private static final int REBUKE_TICKS = 100;
    /**
     * Exhaustion blocks the next packet from doing anything, so a player gets at most one dash per
     * 100 ticks.
     */
    private static final int EXHAUSTION_TICKS = 100;

    public PacketAuricTeslaDashC2S() {
    }

    /**
     * No payload: the packet only signals a key press, so decode and encode read and write
     * nothing.
     */
    public PacketAuricTeslaDashC2S(FriendlyByteBuf buffer) {
    }

    public void toBytes(FriendlyByteBuf buffer) {
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // Checked on the server because the client can send this packet at any time; an
            // exhausted dasher gets nothing, not even the dash.
            if (player == null || player.m_21023_(ROACWEffectRegistry.AURIC_EXHAUSTION.get())) {
                return;
            }
            Vec3 dash = PacketEvasionScarfDashC2S.dash(player, DASH_SPEED);
            // Built from the dash motion right after it is set; setting motion does not move the
            // player, so the path starts at the box the player stands in now.
            AABB path = player.m_20191_().m_82369_(dash.m_82541_().m_82490_(PATH_LENGTH)).m_82400_(1.0D);
            for (LivingEntity target : player.m_9236_().m_6443_(LivingEntity.class, path,
                    e -> e != player && e.m_6084_() && !player.m_7307_(e) && !AuricRebukeEffect.isOnCooldown(e))) {
                AuricRebukeEffect.setSource(target, player);
                target.m_7292_(new MobEffectInstance(ROACWEffectRegistry.AURIC_REBUKE.get(), REBUKE_TICKS));
            }
            // Applied even when no target was found, so every dash costs the full exhaustion.
            player.m_7292_(new MobEffectInstance(ROACWEffectRegistry.AURIC_EXHAUSTION.get(), EXHAUSTION_TICKS));
        });
        // Marked handled straight away; the queued work runs later on the server thread.
        context.setPacketHandled(true);
    }
}
