/*
 * Lists the sender's saved outfit names: it resolves the sender as a player, then on that player's
 * world thread gets the player context, asks SupOutfitManager for the names, and sends either an
 * empty-list warning or a header followed by one line per outfit.
 */
package com.dranenor.supoutfit.command;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.CommandContext;
import com.hypixel.hytale.server.core.command.system.basecommands.CommandBase;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.dranenor.supoutfit.SupOutfitManager;
import com.dranenor.supoutfit.command.util.CommandUtil;
import com.dranenor.supoutfit.command.util.PlayerContext;
import com.dranenor.supoutfit.util.Lang;
import com.dranenor.supoutfit.util.SupOutfitLang;

import java.util.List;

import org.checkerframework.checker.nullness.compatqual.NonNullDecl;

// Lists all saved outfits for the executing player
public class ListOutfitCommand extends CommandBase {

    public ListOutfitCommand() {
        super("list", "List saved outfits");
        this.setPermissionGroups("hytale:Adventurer");
    }


    @Override
    protected void executeSync(@NonNullDecl CommandContext ctx) {
        // The PlayerRef is fetched before scheduling so the messages inside the task can be
        // translated with Lang.tr for this player.
        PlayerRef playerRef = CommandUtil.getPlayerRef(ctx);
        if (playerRef == null) {
            ctx.sendMessage(Message.raw(CommandUtil.tr(ctx, SupOutfitLang.COMMAND_ONLY_PLAYERS)));
            return;
        }

        Ref<EntityStore> ref = ctx.senderAsPlayerRef();
        // A missing or invalid entity reference ends the command without any message, unlike the
        // missing-PlayerRef case above.
        if (ref == null || !ref.isValid()) {
            return;
        }

        Store<EntityStore> store = ref.getStore();
        EntityStore entityStore = store.getExternalData();

        entityStore.getWorld().execute(() -> {
            PlayerContext playerContext = CommandUtil.getPlayerContext(ctx);
            if (playerContext == null) {
                ctx.sendMessage(CommandUtil.msg(Lang.tr(playerRef, SupOutfitLang.COMMAND_ONLY_PLAYERS), CommandUtil.LogType.ERROR));
                return;
            }

            List<String> outfits = SupOutfitManager.listOutfits(playerContext.uuid());
            // With no saved outfits only the warning is sent, so the header never appears above an
            // empty list.
            if (outfits.isEmpty()) {
                ctx.sendMessage(CommandUtil.msg(Lang.tr(playerRef, SupOutfitLang.COMMAND_LIST_EMPTY), CommandUtil.LogType.WARNING));
                return;
            }

            ctx.sendMessage(CommandUtil.msg(Lang.tr(playerRef, SupOutfitLang.COMMAND_LIST_HEADER), CommandUtil.LogType.INFO));
            for (String outfit : outfits) {
                // Names are sent in the order listOutfits returns them, one message each.
                ctx.sendMessage(CommandUtil.item(outfit));
            }
        });
    }
}
