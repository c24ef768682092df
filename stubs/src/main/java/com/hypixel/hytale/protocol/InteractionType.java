// Stand-in for the game server's protocol enum InteractionType (the constants in use).
package com.hypixel.hytale.protocol;

public enum InteractionType {
    Use
}
