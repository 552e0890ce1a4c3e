// Stand-in for NeoForge's payload registrar: keeps each client-bound payload's codec and handler by type.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class PayloadRegistrar {
    public static final Map<CustomPacketPayload.Type<?>, Handler<?>> PLAY_TO_CLIENT = new HashMap<>();

    public record Handler<T>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, BiConsumer<T, IPayloadContext> handler) {}

    /**
     * Only client-bound play payloads here, while NeoForge's registrar also takes server-bound and
     * configuration ones.
     */
    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, BiConsumer<T, IPayloadContext> handler) {
        PLAY_TO_CLIENT.put(type, new Handler<>(codec, handler));
        return this;
    }
}
