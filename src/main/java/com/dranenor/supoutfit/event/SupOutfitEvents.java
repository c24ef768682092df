/*
 * Holds static handlers for player join and disconnect events. Each one only writes the player's
 * username to the plugin logger, and they keep no state.
 */
package com.dranenor.supoutfit.event;

import com.hypixel.hytale.component.Holder;
import com.hypixel.hytale.server.core.event.events.player.AddPlayerToWorldEvent;
import com.hypixel.hytale.server.core.event.events.player.PlayerDisconnectEvent;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.dranenor.supoutfit.SupOutfitPlugin;

/**
 * Handles player join/disconnect events for SupOutfit.
 */
public class SupOutfitEvents {

    /**
     * When a player enters a world/joins the game
     */
    public static void onAddPlayerToWorldEvent(AddPlayerToWorldEvent event) {
        Holder<EntityStore> holder = event.getHolder();
        PlayerRef playerRef = holder.getComponent(PlayerRef.getComponentType());

        // A holder without a PlayerRef component is skipped, since the log line needs its
        // username.
        if (playerRef == null) {
            return;
        }

        SupOutfitPlugin.LOGGER.atInfo().log("Player joined: " + playerRef.getUsername());
    }

    /**
     * When a player disconnects from the server
     */
    public static void onPlayerDisconnectEvent(PlayerDisconnectEvent event) {
        // The disconnect event carries the PlayerRef directly, so no component lookup is needed.
        PlayerRef playerRef = event.getPlayerRef();

        SupOutfitPlugin.LOGGER.atInfo().log("Player disconnected: " + playerRef.getUsername());
    }
}
