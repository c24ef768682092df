/*
 * Handles the delete subcommand: it checks the name argument, requires a player sender, then on
 * the player's world thread resolves the player context and PlayerRef, asks SupOutfitManager to
 * delete the outfit, and reports and logs the outcome.
 */
package com.dranenor.supoutfit.command;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.CommandContext;
import com.hypixel.hytale.server.core.command.system.arguments.system.RequiredArg;
import com.hypixel.hytale.server.core.command.system.arguments.types.ArgTypes;
import com.hypixel.hytale.server.core.command.system.basecommands.CommandBase;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.dranenor.supoutfit.SupOutfitManager;
import com.dranenor.supoutfit.command.util.CommandUtil;
import com.dranenor.supoutfit.command.util.PlayerContext;
import com.dranenor.supoutfit.util.Lang;
import com.dranenor.supoutfit.util.SupOutfitLang;

import org.checkerframework.checker.nullness.compatqual.NonNullDecl;

// Deletes a saved outfit by name
public class DeleteOutfitCommand extends CommandBase {

    // Required: outfit name
    private final RequiredArg<String> outfitName =
            this.withRequiredArg("outfitName", "Outfit name", ArgTypes.STRING);

    public DeleteOutfitCommand() {
        super("delete", "Delete saved outfit");
        // Uses the hytale:Adventurer group, the same group as the list, help and info subcommands.
        this.setPermissionGroups("hytale:Adventurer");
    }


    @Override
    protected void executeSync(@NonNullDecl CommandContext ctx) {
        String name = ctx.get(this.outfitName);

        // A blank name is rejected before any world work is queued, and the error text is
        // translated through the command context.
        if (name == null || name.isBlank()) {
            ctx.sendMessage(CommandUtil.msg(CommandUtil.tr(ctx, SupOutfitLang.COMMAND_INVALID_NAME), CommandUtil.LogType.ERROR));
            return;
        }

        // Must be a player
        Ref<EntityStore> ref = ctx.senderAsPlayerRef();
        // Console and other non-player senders get a null ref and stop here.
        if (ref == null) {
            ctx.sendMessage(Message.raw(CommandUtil.tr(ctx, SupOutfitLang.COMMAND_ONLY_PLAYERS)));
            return;
        }

        EntityStore entityStore = ref.getStore().getExternalData();
        entityStore.getWorld().execute(() -> {
            PlayerContext playerContext = CommandUtil.getPlayerContext(ref);
            if (playerContext == null) {
                ctx.sendMessage(Message.raw(CommandUtil.tr(ctx, SupOutfitLang.COMMAND_ONLY_PLAYERS)));
                return;
            }

            // The PlayerRef is what Lang.tr and the log lines below take; if it is missing, the
            // command ends with no reply at all.
            PlayerRef playerRef = playerContext.store().getComponent(ref, PlayerRef.getComponentType());
            if (playerRef == null) {
                return;
            }

            // A false result is reported as outfit-not-found and logged as a warning, so any
            // failure of deleteOutfit reads to the player as a missing outfit.
            boolean success = SupOutfitManager.deleteOutfit(playerContext.uuid(), name);

            if (success) {
                ctx.sendMessage(CommandUtil.msg(Lang.tr(playerRef, SupOutfitLang.COMMAND_DELETE_SUCCESS, name), CommandUtil.LogType.SUCCESS));
                LOGGER.atInfo().log("[SupOutfitSystem] " + playerRef.getUsername() + " deleted outfit: " + name);
            } else {
                ctx.sendMessage(CommandUtil.msg(Lang.tr(playerRef, SupOutfitLang.COMMAND_OUTFIT_NOT_FOUND), CommandUtil.LogType.ERROR));
                LOGGER.atWarning().log("[SupOutfitSystem] " + playerRef.getUsername() + " tried to delete a non-existent outfit: " + name);
            }
        });
    }
}
