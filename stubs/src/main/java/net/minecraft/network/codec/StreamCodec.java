// Stand-in for the game's stream codec: writes a value to a buffer and reads it back.
package net.minecraft.network.codec;

import java.util.function.BiConsumer;
import java.util.function.Function;

public record StreamCodec<B, V>(BiConsumer<V, B> encoder, Function<B, V> decoder) {
    public static <B, V> StreamCodec<B, V> ofMember(BiConsumer<V, B> encoder, Function<B, V> decoder) {
        return new StreamCodec<>(encoder, decoder);
    }

    public void encode(B buf, V value) { encoder.accept(value, buf); }

    public V decode(B buf) { return decoder.apply(buf); }
}
