// Stand-in for the game server's camera packet; null settings give the default camera back.
package com.hypixel.hytale.protocol.packets.camera;

import com.hypixel.hytale.protocol.ClientCameraView;
import com.hypixel.hytale.protocol.ServerCameraSettings;

public record SetServerCamera(ClientCameraView clientCameraView, boolean isLocked, ServerCameraSettings cameraSettings) {
}
