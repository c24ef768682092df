/*
 * Implements the public outfit API by passing storage calls (list, lookup, save, delete, rename)
 * to static SupOutfitManager methods and converting their results into the API's OutfitData and
 * OutfitSaveResult. Calls that act on a live player first resolve the player's entity reference,
 * then run the real work in a task queued with that player's world execute. The class keeps no
 * state of its own; plugin settings come from SupOutfitPlugin.getInstance() on each call.
 */
package com.dranenor.supoutfit.api.impl;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.protocol.PlayerSkin;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.entity.entities.player.pages.InteractiveCustomUIPage;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.dranenor.supoutfit.SaveOutfitResult;
import com.dranenor.supoutfit.SupOutfitManager;
import com.dranenor.supoutfit.SupOutfitPlugin;
import com.dranenor.supoutfit.api.OutfitData;
import com.dranenor.supoutfit.api.OutfitSaveResult;
import com.dranenor.supoutfit.api.SupOutfitAPI;
import com.dranenor.supoutfit.controller.AvatarEditorPage;
import com.dranenor.supoutfit.controller.OutfitBrowserPage;
import com.dranenor.supoutfit.data.SupOutfitData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

// Concrete API implementation
public final class SupOutfitAPIImpl implements SupOutfitAPI {

    @Override
    public void openAvatarEditor(@Nonnull PlayerRef player) {
        openPage(player, new AvatarEditorPage(player));
    }

    @Override
    public void openOutfitBrowser(@Nonnull PlayerRef player) {
        openPage(player, new OutfitBrowserPage(SupOutfitPlugin.getInstance(), player));
    }

    @Nonnull
    @Override
    public List<String> getOutfitNames(@Nonnull UUID playerUuid) {
        // Wraps the manager's list in a new ArrayList, so the caller gets its own list and changes
        // to it don't reach the manager's result.
        return new ArrayList<>(SupOutfitManager.listOutfits(playerUuid));
    }

    @Override
    public boolean hasOutfit(@Nonnull UUID playerUuid, @Nonnull String name) {
        return SupOutfitManager.hasThisOutfit(playerUuid, name);
    }

    @Nullable
    @Override
    public OutfitData getOutfit(@Nonnull UUID playerUuid, @Nonnull String name) {
        SupOutfitData data = SupOutfitManager.loadOutfit(playerUuid, name);
        if (data == null) {
            return null;
        }
        // OutfitData copies the skin in its constructor, so the returned record doesn't share the
        // loaded PlayerSkin object.
        return new OutfitData(data.outfit, data.scale, data.skin);
    }

    @Override
    public int getMaxOutfits() {
        return SupOutfitPlugin.getInstance().getConfig().getMaxOutfits();
    }

    @Nonnull
    @Override
    public OutfitSaveResult saveOutfit(@Nonnull UUID playerUuid,
                                       @Nonnull String name,
                                       @Nonnull PlayerSkin skin) {
        // Validation happens here before the manager is called, so INVALID_NAME only ever comes
        // from this check; the manager's result type has no such case.
        if (!SupOutfitManager.isValidOutfitName(name)) {
            return OutfitSaveResult.INVALID_NAME;
        }

        SaveOutfitResult result = SupOutfitManager.savePreviewOutfit(playerUuid, name, skin);
        // The switch has no default, so it compiles only while SaveOutfitResult has exactly these
        // three constants; adding one there forces a new mapping here.
        return switch (result) {
            case SUCCESS                -> OutfitSaveResult.SUCCESS;
            case MAX_OUTFITS_REACHED    -> OutfitSaveResult.MAX_OUTFITS_REACHED;
            case SAVE_FAILED            -> OutfitSaveResult.SAVE_FAILED;
        };
    }

    @Override
    public boolean deleteOutfit(@Nonnull UUID playerUuid, @Nonnull String name) {
        return SupOutfitManager.deleteOutfit(playerUuid, name);
    }

    @Override
    public boolean renameOutfit(@Nonnull UUID playerUuid, @Nonnull String oldName, @Nonnull String newName) {
        return SupOutfitManager.renameOutfit(playerUuid, oldName, newName);
    }

    @Nonnull
    @Override
    public CompletableFuture<Boolean> applyOutfit(@Nonnull PlayerRef playerRef, @Nonnull String outfitName) {
        CompletableFuture<Boolean> future = new CompletableFuture<>();
        // A blank name completes the future with false at once and schedules no world work; for
        // example "  " gives an already-completed false.
        if (outfitName == null || outfitName.isBlank()) {
            future.complete(false);
            return future;
        }

        Ref<EntityStore> ref = playerRef.getReference();
        // An offline player also yields false rather than an exception, unlike openPage, which
        // throws for the same case.
        if (ref == null || !ref.isValid()) {
            future.complete(false);
            return future;
        }

        Store<EntityStore> store = ref.getStore();
        EntityStore entityStore = store.getExternalData();
        // The manager call runs inside the world task, and the future completes only once that
        // task has run, carrying the manager's boolean.
        entityStore.getWorld().execute(() -> {
            boolean applied = SupOutfitManager.applyOutfit(playerRef.getUuid(), ref, outfitName, store);
            future.complete(applied);
        });

        return future;
    }

    @Override
    public int getApiVersion() {
        return SupOutfitAPI.API_VERSION;
    }

    // Utility methods
    private void openPage(@Nonnull PlayerRef player, @Nonnull InteractiveCustomUIPage<?> page) {
        Ref<EntityStore> ref = player.getReference();
        // Opening a page for a player with no valid reference is treated as a caller error and
        // throws, with the username in the message.
        if (ref == null || !ref.isValid()) {
            throw new IllegalStateException("Player is not online: " + player.getUsername());
        }

        Store<EntityStore> store = ref.getStore();
        EntityStore entityStore = store.getExternalData();
        entityStore.getWorld().execute(() -> {
            Player entity = store.getComponent(ref, Player.getComponentType());
            // The Player component is looked up inside the task; if it is gone by then, the page
            // is silently not opened.
            if (entity == null) {
                return;
            }
            entity.getPageManager().openCustomPage(ref, store, page);
        });
    }
}
