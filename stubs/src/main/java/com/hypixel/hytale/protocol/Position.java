// Stand-in for the game server's protocol position.
package com.hypixel.hytale.protocol;

public record Position(float x, float y, float z) {
}
