// Stand-in for the game server's enum codec: decodes a constant by its name.
package com.hypixel.hytale.codec.codecs;

import com.hypixel.hytale.codec.Codec;

public class EnumCodec<E extends Enum<E>> implements Codec<E> {

    private final Class<E> type;

    public EnumCodec(Class<E> type) {
        this.type = type;
    }

    @Override
    public E decode(Object raw) {
        return Enum.valueOf(type, raw.toString());
    }
}
