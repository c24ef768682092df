// Stand-in for the game server's protocol enum AttachedToType (the constants in use).
package com.hypixel.hytale.protocol;

public enum AttachedToType {
    LocalPlayer
}
