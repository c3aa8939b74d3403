// Stand-in for Forge's PlayMessages: SpawnEntity, a modded entity's spawn message (never sent, see Minecraft's Packet).
package net.minecraftforge.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;

public class PlayMessages {
    public static class SpawnEntity implements Packet<ClientGamePacketListener> {
        /**
         * Ignores the entity, unlike Forge.
         */
        public SpawnEntity(Entity e) { }
    }
}
