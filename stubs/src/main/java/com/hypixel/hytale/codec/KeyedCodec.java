// Stand-in for the game server's keyed codec: the key a field is read from, and its codec.
package com.hypixel.hytale.codec;

public record KeyedCodec<T>(String key, Codec<T> codec) {
}
