// Stand-in for NeoForge's packet distributor: encodes a payload with its registered codec and hands
// a decoded copy to the handler of each client whose view reaches the chunk.
package net.neoforged.neoforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class PacketDistributor {
    /**
     * A fixed square around each player, while the real server asks its chunk map which players
     * track the chunk.
     */
    private static final int VIEW_DISTANCE = 10; // chunks

    @SuppressWarnings("unchecked")
    public static void sendToPlayersTrackingChunk(ServerLevel level, ChunkPos chunk, CustomPacketPayload payload) {
        PayloadRegistrar.Handler<CustomPacketPayload> registered =
                (PayloadRegistrar.Handler<CustomPacketPayload>) PayloadRegistrar.PLAY_TO_CLIENT.get(payload.type());
        ByteBuf bytes = Unpooled.buffer();
        registered.codec().encode(new RegistryFriendlyByteBuf(bytes), payload);
        for (Player player : level.clients) {
            ChunkPos at = new ChunkPos(player.blockPosition());
            if (Math.abs(at.x() - chunk.x()) <= VIEW_DISTANCE && Math.abs(at.z() - chunk.z()) <= VIEW_DISTANCE) {
                CustomPacketPayload received = registered.codec().decode(new RegistryFriendlyByteBuf(bytes.duplicate()));
                // The client's handler runs at once within this call, not later on the receiving
                // client.
                registered.handler().accept(received, () -> player);
            }
        }
    }
}
