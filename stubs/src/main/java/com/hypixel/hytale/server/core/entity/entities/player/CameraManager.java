// Stand-in for the game server's camera component: gives a player the default camera back.
package com.hypixel.hytale.server.core.entity.entities.player;

import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.protocol.ClientCameraView;
import com.hypixel.hytale.protocol.packets.camera.SetServerCamera;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public class CameraManager implements Component<EntityStore> {

    private static final ComponentType<EntityStore, CameraManager> TYPE = new ComponentType<>(CameraManager.class);

    public static ComponentType<EntityStore, CameraManager> getComponentType() {
        return TYPE;
    }

    public void resetCamera(PlayerRef playerRef) {
        playerRef.getPacketHandler().writeNoCache(new SetServerCamera(ClientCameraView.FirstPerson, false, null));
    }
}
