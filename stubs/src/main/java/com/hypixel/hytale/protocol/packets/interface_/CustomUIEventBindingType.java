// Stand-in for the game server's UI event kinds (the one in use).
package com.hypixel.hytale.protocol.packets.interface_;

public enum CustomUIEventBindingType {
    Activating
}
