// Stand-in for the game server's protocol direction (radians).
package com.hypixel.hytale.protocol;

public record Direction(float yaw, float pitch, float roll) {
}
