/*
 * Opens the outfit browser page for the player who runs the command. It first checks the config
 * switch that also gates the set command, then resolves the sender's entity reference. The page
 * opening is queued on the world's task queue, so components are read on that world's thread.
 * Inside the task it needs both the Player component and the player-reference component from
 * CommandUtil; if either is missing, the task ends without a message.
 */
package com.dranenor.supoutfit.command;

import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.CommandContext;
import com.hypixel.hytale.server.core.command.system.basecommands.CommandBase;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.dranenor.supoutfit.SupOutfitPlugin;
import com.dranenor.supoutfit.command.util.CommandUtil;
import com.dranenor.supoutfit.controller.OutfitBrowserPage;
import com.dranenor.supoutfit.util.SupOutfitLang;

import org.checkerframework.checker.nullness.compatqual.NonNullDecl;

public class OutfitBrowserCommand extends CommandBase {

    public OutfitBrowserCommand() {
        super("browser", "Open outfit browser");
        // Only members of the hytale:Adventurer permission group may run it, the same group used
        // by set, save and rename.
        this.setPermissionGroups("hytale:Adventurer");
    }

    @Override
    protected void executeSync(@NonNullDecl CommandContext ctx) {
        // Check config switch first
        if (!SupOutfitPlugin.getInstance().getConfig().isChangeByCommandEnabled()) {
            ctx.sendMessage(Message.raw(CommandUtil.tr(ctx, SupOutfitLang.COMMAND_SET_DISABLED)));
            return;
        }

        // Get player reference
        var playerRef = ctx.senderAsPlayerRef();
        // A sender without a player entity reference gets the translated only-players message, and
        // nothing is scheduled.
        if (playerRef == null) {
            ctx.sendMessage(Message.raw(CommandUtil.tr(ctx, SupOutfitLang.COMMAND_ONLY_PLAYERS)));
            return;
        }

        // Execute player action on the world thread
        var store = playerRef.getStore();
        var world = store.getExternalData().getWorld();

        world.execute(() -> {
            // Get player component
            var player = store.getComponent(playerRef, Player.getComponentType());
            if (player == null) {
                return;
            }

            // Get player reference component
            var playerRefComponent = CommandUtil.getPlayerRef(ctx);

            if (playerRefComponent == null) {
                return;
            }

            // Get plugin instance
            var plugin = SupOutfitPlugin.getInstance();

            // Open custom page
            player.getPageManager().openCustomPage(playerRef, store, new OutfitBrowserPage(plugin, playerRefComponent));

            // The log line is written only after the page has been handed to the page manager,
            // never when a component lookup ended the task early.
            LOGGER.atInfo().log("[SupOutfitSystem] " + playerRefComponent.getUsername() + " open outfit browser");
        });
    }
}
