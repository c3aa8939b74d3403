// Stand-in for Iron's Spells' SyncManaPacket: server -> client copy of a player's mana.
package io.redspace.ironsspellbooks.network;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SyncManaPacket {
    private final float mana;

    public SyncManaPacket(MagicData data) { this.mana = data.getMana(); }
    public SyncManaPacket(FriendlyByteBuf buf) { this.mana = buf.readFloat(); }

    public void toBytes(FriendlyByteBuf buf) { buf.writeFloat(mana); }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            var player = Minecraft.m_91087_().f_91074_;
            if (player != null) MagicData.getPlayerMagicData(player).setMana(mana);
        });
        ctx.get().setPacketHandled(true);
    }
}
