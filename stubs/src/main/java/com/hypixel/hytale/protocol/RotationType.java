// Stand-in for the game server's protocol enum RotationType (the constants in use).
package com.hypixel.hytale.protocol;

public enum RotationType {
    Custom
}
