// Stand-in for the game server's protocol enum PositionDistanceOffsetType (the constants in use).
package com.hypixel.hytale.protocol;

public enum PositionDistanceOffsetType {
    DistanceOffset
}
