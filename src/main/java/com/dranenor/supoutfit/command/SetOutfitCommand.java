/*
 * Picks an outfit by name for the sender without changing the skin directly: it attaches a
 * PendingOutfitComponent that holds the name to the sender's entity. The command can be switched
 * off through the same config switch as the browser, and non-player senders get the only-players
 * message. The component write is queued on the sender's world and replaces any pending component
 * already on the entity.
 */
package com.dranenor.supoutfit.command;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.CommandContext;
import com.hypixel.hytale.server.core.command.system.arguments.system.RequiredArg;
import com.hypixel.hytale.server.core.command.system.basecommands.CommandBase;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.dranenor.supoutfit.SupOutfitPlugin;
import com.dranenor.supoutfit.command.util.CommandUtil;
import com.dranenor.supoutfit.component.PendingOutfitComponent;
import com.dranenor.supoutfit.util.SupOutfitLang;

import org.checkerframework.checker.nullness.compatqual.NonNullDecl;

/**
 * 实现了外形切换的指令
 */
public class SetOutfitCommand extends CommandBase {

    private final RequiredArg<String> outfitName = this.withRequiredArg(
        "outfitName",
        "Outfit name",
        OutfitArgumentType.OUTFIT
    );


    public SetOutfitCommand() {
        super("set", "Set your active outfit");

        this.setPermissionGroups("hytale:Adventurer");
    }

    @Override
    protected void executeSync(@NonNullDecl CommandContext ctx) {
        // Check config switch first
        if (!SupOutfitPlugin.getInstance().getConfig().isChangeByCommandEnabled()) {
            ctx.sendMessage(CommandUtil.msg(CommandUtil.tr(ctx, SupOutfitLang.COMMAND_SET_DISABLED), CommandUtil.LogType.INFO));
            return;
        }

        // isPlayer is tested before the reference lookup so that non-players get an explanatory
        // reply, while a later invalid reference ends the command silently.
        if (!ctx.isPlayer()) {
            ctx.sendMessage(Message.raw(CommandUtil.tr(ctx, SupOutfitLang.COMMAND_ONLY_PLAYERS)));
            return;
        }

        Ref<EntityStore> ref = ctx.senderAsPlayerRef();
        if (ref == null || !ref.isValid()) {
            return;
        }

        String outfit = ctx.get(outfitName);
        Store<EntityStore> store = ref.getStore();
        World world = store.getExternalData().getWorld();

        world.execute(() -> {
            PendingOutfitComponent pendingOutfit = store.getComponent(ref, PendingOutfitComponent.getComponentType());
            // Replacing an existing component keeps only the latest request, e.g. running set
            // Knight and then set Ranger leaves one component holding Ranger.
            if (pendingOutfit != null) {
                store.replaceComponent(ref, PendingOutfitComponent.getComponentType(), new PendingOutfitComponent(outfit));
            } else {
                store.addComponent(ref, PendingOutfitComponent.getComponentType(), new PendingOutfitComponent(outfit));
            }
        });
    }

}
