// Stand-in for the game server's protocol enum ApplyLookType (the constants in use).
package com.hypixel.hytale.protocol;

public enum ApplyLookType {
    Rotation
}
