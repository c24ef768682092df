// Stand-in for the game server's skin component: the skin a player's entity wears.
package com.hypixel.hytale.server.core.modules.entity.player;

import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.protocol.PlayerSkin;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public class PlayerSkinComponent implements Component<EntityStore> {

    private static final ComponentType<EntityStore, PlayerSkinComponent> TYPE = new ComponentType<>(PlayerSkinComponent.class);

    private final PlayerSkin playerSkin;

    public PlayerSkinComponent(PlayerSkin playerSkin) {
        this.playerSkin = playerSkin;
    }

    public static ComponentType<EntityStore, PlayerSkinComponent> getComponentType() {
        return TYPE;
    }

    public PlayerSkin getPlayerSkin() {
        return playerSkin;
    }
}
