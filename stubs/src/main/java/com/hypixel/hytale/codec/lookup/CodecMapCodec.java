// Stand-in for the game server's codec registry: codecs registered under an id, from which an
// object of that id is created.
package com.hypixel.hytale.codec.lookup;

import com.hypixel.hytale.codec.builder.BuilderCodec;

import java.util.HashMap;
import java.util.Map;

public class CodecMapCodec<T> {

    private final Map<String, BuilderCodec<? extends T>> codecs = new HashMap<>();

    public CodecMapCodec<T> register(String id, Class<? extends T> type, BuilderCodec<? extends T> codec) {
        codecs.put(id, codec);
        return this;
    }

    /**
     * Null when nothing is registered under the id.
     */
    public T decode(String id, Map<String, ?> values) {
        BuilderCodec<? extends T> codec = codecs.get(id);
        return codec == null ? null : codec.decode(values);
    }
}
