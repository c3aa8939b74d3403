package net.dalsario.roacw.network.armorset_abilities;

import java.util.function.Supplier;

import net.dalsario.roacw.registeries.ROACWItemRegistry;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.network.NetworkEvent;

/**
 * The Earthen Paladin set's pulse. The client sends it without checking the armour, so the server
 * checks the whole set is worn, then hurts the living things around the wearer and throws them back.
 */
public class PacketEarthenPaladinPulseC2S {
    /**
     * The same radius bounds the search box and the distance check below.
     */
    private static final double RADIUS = 5.0D;
    private static final float DAMAGE = 6.0F;
    private static final double KNOCKBACK = 1.5D;

    public PacketEarthenPaladinPulseC2S() {
    }

    public PacketEarthenPaladinPulseC2S(FriendlyByteBuf buffer) {
    }

    public void toBytes(FriendlyByteBuf buffer) {
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null || !ROACWItemRegistry.isWearing(player, ROACWItemRegistry.EARTHEN_PALADIN_SET)) {
                return;
            }
            // The box is a cube reaching 5 blocks out; the squared-distance test against 25 trims
            // it to a sphere with no square root. The sender, its allies and things that fail the
            // check before them are skipped.
            for (LivingEntity target : player.m_9236_().m_6443_(LivingEntity.class, player.m_20191_().m_82400_(RADIUS),
                    e -> e != player && e.m_6084_() && !player.m_7307_(e) && e.m_20280_(player) <= RADIUS * RADIUS)) {
                // Each target is hurt first, then thrown back.
                target.m_6469_(player.m_269291_().m_269425_(), DAMAGE);
                target.m_147240_(KNOCKBACK, player.m_20185_() - target.m_20185_(), player.m_20189_() - target.m_20189_());
            }
        });
        // Marked handled at once; a sender without the full set simply gets no effect.
        context.setPacketHandled(true);
    }
}
