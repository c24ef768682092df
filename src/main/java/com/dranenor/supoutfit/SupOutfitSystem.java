/*
 * Consumes outfit-change requests stored as a PendingOutfitComponent on player entities: each tick
 * it visits only entities carrying that component, applies the requested outfit through the
 * CommandBuffer overload of SupOutfitManager.applyOutfit, and sends the player a localized success
 * or failure message. The component is removed on every path past the null check, so each request
 * is handled at most once, and entity changes are queued on the command buffer rather than made on
 * the store during iteration.
 */
package com.dranenor.supoutfit;

import com.hypixel.hytale.component.ArchetypeChunk;
import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.component.query.Query;
import com.hypixel.hytale.component.system.tick.EntityTickingSystem;
import com.hypixel.hytale.server.core.modules.entity.player.PlayerSkinComponent;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.dranenor.supoutfit.command.util.CommandUtil;
import com.dranenor.supoutfit.component.PendingOutfitComponent;
import com.dranenor.supoutfit.util.Lang;
import com.dranenor.supoutfit.util.SupOutfitLang;

import java.util.UUID;

import org.checkerframework.checker.nullness.compatqual.NonNullDecl;
import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public class SupOutfitSystem extends EntityTickingSystem<EntityStore> {

    private final ComponentType<EntityStore, PendingOutfitComponent> pendingOutfitType;
    private final ComponentType<EntityStore, PlayerSkinComponent> playerSkinType;

    public SupOutfitSystem(ComponentType<EntityStore, PendingOutfitComponent> pendingOutfitType) {
        this.pendingOutfitType = pendingOutfitType;
        this.playerSkinType = PlayerSkinComponent.getComponentType();
    }

    @Override
    public void tick(
            float delta,
            int index,
            @NonNullDecl ArchetypeChunk<EntityStore> archetypeChunk,
            @NonNullDecl Store<EntityStore> store,
            @NonNullDecl CommandBuffer<EntityStore> commandBuffer) {

        // getQuery matches only entities holding this component, so a null here simply returns
        // with no change.
        PendingOutfitComponent request = archetypeChunk.getComponent(index, pendingOutfitType);
        if (request == null) {
            return;
        }

        Ref<EntityStore> ref = archetypeChunk.getReferenceTo(index);
        String outfitName = request.target();
        // A blank target is discarded with a warning and no message to the player.
        if (outfitName == null || outfitName.isBlank()) {
            SupOutfitPlugin.LOGGER.atWarning().log("[SupOutfitSystem] Invalid outfit name");
            commandBuffer.tryRemoveComponent(ref, pendingOutfitType);
            return;
        }

        PlayerRef playerRef = store.getComponent(ref, PlayerRef.getComponentType());
        if (playerRef == null) {
            SupOutfitPlugin.LOGGER.atWarning().log("[SupOutfitSystem] PlayerRef not found");
            commandBuffer.tryRemoveComponent(ref, pendingOutfitType);
            return;
        }
        String playerName = playerRef.getUsername();

        SupOutfitPlugin.LOGGER.atInfo().log("[SupOutfitSystem] " + playerName + " request: " + outfitName);

        // The UUID from the PlayerRef component is what selects the player's outfit folder.
        UUID uuid = playerRef.getUuid();
        // Apply
        boolean applied = SupOutfitManager.applyOutfit(uuid, ref, outfitName, commandBuffer);
        // Removed whether or not the apply succeeded, so a failed request is not retried on the
        // next tick.
        commandBuffer.tryRemoveComponent(ref, pendingOutfitType);

        if (applied) {
            playerRef.sendMessage(CommandUtil.msg(
                    Lang.tr(playerRef, SupOutfitLang.COMMAND_WEAR_SUCCESS, outfitName),
                    CommandUtil.LogType.SUCCESS
            ));
        } else {
            SupOutfitPlugin.LOGGER.atWarning().log("[SupOutfitSystem] Failed applying outfit: " + outfitName + " for player: " + playerName);
            playerRef.sendMessage(CommandUtil.msg(
                    Lang.tr(playerRef, SupOutfitLang.COMMAND_WEAR_FAILED, outfitName),
                    CommandUtil.LogType.ERROR
            ));
        }
    }

    @NullableDecl
    @Override
    public Query<EntityStore> getQuery() {
        // The ComponentType itself serves as the query, restricting tick to entities that
        // currently hold a PendingOutfitComponent.
        return this.pendingOutfitType;
    }
}
