// Stand-in for the game server's codecs: decode a value sent by the client (a string, or a map
// of keyed values for a builder codec).
package com.hypixel.hytale.codec;

public interface Codec<T> {

    Codec<String> STRING = Object::toString;

    T decode(Object raw);
}
