// Stand-in for the game server's protocol enum PositionType (the constants in use).
package com.hypixel.hytale.protocol;

public enum PositionType {
    AttachedToPlusOffset
}
