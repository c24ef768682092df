package com.dranenor.supoutfit.api;

import com.hypixel.hytale.protocol.PlayerSkin;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.dranenor.supoutfit.SupOutfitPlugin;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

// Public API for SupOutfit. Other plugins depend on the SupOutfit plugin and
// then access this API via the static {@link #get()} accessor.

public interface SupOutfitAPI {
    /**
     * A compile-time constant, so each caller keeps the value it was built with; getApiVersion()
     * reports the running plugin's value, and the two can differ.
     */
    int API_VERSION = 1;

    // Accessor (null while the plugin is not loaded)
    static SupOutfitAPI get() {
        // Looked up on every call rather than cached, so the result always follows the current
        // plugin instance.
        SupOutfitPlugin plugin = SupOutfitPlugin.getInstance();
        return plugin == null ? null : plugin.getAPI();
    }

    // Opens the in-game avatar editor for the given player
    void openAvatarEditor(@Nonnull PlayerRef player);

    // Opens the outfit browser page for the given player
    void openOutfitBrowser(@Nonnull PlayerRef player);

    // Lists the names of all outfits the player has saved
    @Nonnull
    List<String> getOutfitNames(@Nonnull UUID playerUuid);

    // Returns whether the player has an outfit with this name
    boolean hasOutfit(@Nonnull UUID playerUuid, @Nonnull String name);

    // Returns detailed data about a given player outfit (null if none exist)
    @Nullable
    OutfitData getOutfit(@Nonnull UUID playerUuid, @Nonnull String name);

    // Returns the maximum number of outfits a player is allowed to store
    int getMaxOutfits();

    // Saves the supplied skin as a Player Outfit

    @Nonnull
    OutfitSaveResult saveOutfit(@Nonnull UUID playerUuid, @Nonnull String name, @Nonnull PlayerSkin skin);

    // Deletes a single outfit

    boolean deleteOutfit(@Nonnull UUID playerUuid, @Nonnull String name);

    // Renames a single player outfit from the old name to the new name

    boolean renameOutfit(@Nonnull UUID playerUuid, @Nonnull String oldName, @Nonnull String newName);

    // Applies an outfit to the given player's model.
    // Completes with true if the outfit was applied, otherwise false
    @Nonnull
    CompletableFuture<Boolean> applyOutfit(@Nonnull PlayerRef playerRef, @Nonnull String outfitName);


    // Version of the API implemented by the running SupOutfit plugin
    int getApiVersion();
}
