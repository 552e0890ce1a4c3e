// Stand-in for DataFixerUpper's Codec: turns a value into plain Java data (numbers, lists) and back.
package com.mojang.serialization;

import java.util.List;
import java.util.function.Function;

public record Codec<A>(Function<A, Object> encoder, Function<Object, A> decoder) {
    public static final Codec<Long> LONG = new Codec<>(value -> value, data -> (Long) data);

    /**
     * Returns plain data; DataFixerUpper's encode takes DynamicOps and gives a DataResult.
     */
    public Object encode(A value) { return encoder.apply(value); }

    public A decode(Object data) { return decoder.apply(data); }

    public Codec<List<A>> listOf() {
        return new Codec<>(list -> list.stream().map(this::encode).toList(),
                data -> ((List<?>) data).stream().map(this::decode).toList());
    }

    public <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return new Codec<>(value -> encode(from.apply(value)), data -> to.apply(decode(data)));
    }
}
