// Stand-in for the game server's page lifetime (the one in use: Esc may dismiss the page).
package com.hypixel.hytale.protocol.packets.interface_;

public enum CustomPageLifetime {
    CanDismiss
}
