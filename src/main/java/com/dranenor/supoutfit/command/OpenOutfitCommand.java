/*
 * Opens the outfit browser UI either for the sender or for a named online player. executeSync
 * picks whose entity reference to use, and openBrowser then runs on that player's world, fetches
 * the Player component, opens an OutfitBrowserPage owned by the target's PlayerRef, replies to the
 * sender and logs who opened it for whom.
 */
package com.dranenor.supoutfit.command;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.CommandContext;
import com.hypixel.hytale.server.core.command.system.arguments.system.OptionalArg;
import com.hypixel.hytale.server.core.command.system.arguments.types.ArgTypes;
import com.hypixel.hytale.server.core.command.system.basecommands.CommandBase;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.dranenor.supoutfit.SupOutfitPlugin;
import com.dranenor.supoutfit.command.util.CommandUtil;
import com.dranenor.supoutfit.controller.OutfitBrowserPage;
import com.dranenor.supoutfit.util.SupOutfitLang;

import javax.annotation.Nonnull;

import org.checkerframework.checker.nullness.compatqual.NonNullDecl;

// Opens the Outfit Browser page for the executing player OR for another player
// Usage:
//   /outfit open               → opens UI for yourself
//   /outfit open <player>      → opens UI for another online player
public class OpenOutfitCommand extends CommandBase {

    // Optional player argument (defaults to sender when omitted)
    private final OptionalArg<PlayerRef> target =
            this.withOptionalArg("player", "Player to open the browser for", ArgTypes.PLAYER_REF);

    public OpenOutfitCommand() {
        super("open", "Open the outfit browser for yourself or another player");
        // Limited to the Admin group, while the other subcommands shown use hytale:Adventurer;
        // this one can act on another player.
        this.setPermissionGroups("Admin");
    }


    @Override
    protected void executeSync(@NonNullDecl CommandContext ctx) {
        // A null value means the optional player argument was omitted, which selects the self-open
        // path.
        PlayerRef targetPlayer = ctx.get(this.target);

        // Self-open
        if (targetPlayer == null) {
            // Without a target, a console sender has no one to open the browser for, so it is
            // refused.
            if (!ctx.isPlayer()) {
                ctx.sendMessage(Message.raw(CommandUtil.tr(ctx, SupOutfitLang.COMMAND_ONLY_PLAYERS)));
                return;
            }
            Ref<EntityStore> ref = ctx.senderAsPlayerRef();
            if (ref == null || !ref.isValid()) {
                return;
            }
            openBrowser(ctx, ref, CommandUtil.getPlayerRef(ctx), true);
            return;
        }

        // Open for another player
        Ref<EntityStore> ref = targetPlayer.getReference();
        // A target whose reference is missing or invalid is reported as not found, with the
        // username that was given.
        if (ref == null || !ref.isValid()) {
            ctx.sendMessage(Message.raw(
                    CommandUtil.tr(ctx, SupOutfitLang.COMMAND_PLAYER_NOT_FOUND, targetPlayer.getUsername())
            ));
            return;
        }

        openBrowser(ctx, ref, targetPlayer, false);
    }

    // Opens the Outfit Browser UI for a specific player
    private void openBrowser(@Nonnull CommandContext ctx,
                             @Nonnull Ref<EntityStore> ref,
                             @Nonnull PlayerRef owner,
                             boolean isSelf) {
        EntityStore entityStore = ref.getStore().getExternalData();

        entityStore.getWorld().execute(() -> {
            Store<EntityStore> store = ref.getStore();

            Player player = store.getComponent(ref, Player.getComponentType());
            // If the entity has no Player component when the task runs, nothing is opened and no
            // reply is sent.
            if (player == null) {
                return;
            }

            SupOutfitPlugin plugin = SupOutfitPlugin.getInstance();
            // The page is opened through the target entity's page manager, with the target's
            // PlayerRef as owner, not the sender's.
            player.getPageManager().openCustomPage(ref, store, new OutfitBrowserPage(plugin, owner));

            // Console senders appear in the log under the literal name Console.
            String senderName = ctx.isPlayer()
                    ? CommandUtil.getPlayerRef(ctx).getUsername()
                    : "Console";

            // Send success messages
            if (isSelf) {
                ctx.sendMessage(CommandUtil.msg(
                        CommandUtil.tr(ctx, SupOutfitLang.COMMAND_BROWSER_OPENED),
                        CommandUtil.LogType.SUCCESS
                ));
            } else {
                // Only the sender gets a chat reply; the target receives the page but no message
                // from this command.
                ctx.sendMessage(CommandUtil.msg(
                        CommandUtil.tr(ctx, SupOutfitLang.COMMAND_BROWSER_OPENED_FOR, owner.getUsername()),
                        CommandUtil.LogType.SUCCESS
                ));
            }

            LOGGER.atInfo().log(
                    "[SupOutfitSystem] " + senderName
                            + " opened outfit browser for " + owner.getUsername()
            );
        });
    }
}
