// Stand-in for the game server's protocol enum ClientCameraView (the constants in use).
package com.hypixel.hytale.protocol;

public enum ClientCameraView {
    FirstPerson, Custom
}
