/*
 * Renames one of the sender's saved outfits. Both names are required arguments of the outfit
 * argument type, and a missing or blank value is refused before any entity lookup. The rename runs
 * as a task on the sender's world. There the player context supplies the UUID passed to
 * SupOutfitManager.renameOutfit, and its boolean result picks the success or failure message.
 */
package com.dranenor.supoutfit.command;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.CommandContext;
import com.hypixel.hytale.server.core.command.system.arguments.system.RequiredArg;
import com.hypixel.hytale.server.core.command.system.basecommands.CommandBase;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.dranenor.supoutfit.SupOutfitManager;
import com.dranenor.supoutfit.command.util.CommandUtil;
import com.dranenor.supoutfit.command.util.PlayerContext;
import com.dranenor.supoutfit.util.Lang;
import com.dranenor.supoutfit.util.SupOutfitLang;

import org.checkerframework.checker.nullness.compatqual.NonNullDecl;

/**
 * 实现了外形改名的指令
 */
public class RenameOutfitCommand extends CommandBase {

    private final RequiredArg<String> outfitName = this.withRequiredArg(
        "outfitName",
        "Current outfit name",
        OutfitArgumentType.OUTFIT
    );
    /**
     * The new name is parsed with the same outfit argument type as the current name.
     */
    private final RequiredArg<String> newOutfitName = this.withRequiredArg(
        "newOutfitName",
        "New outfit name",
        OutfitArgumentType.OUTFIT
    );

    public RenameOutfitCommand() {
        super("rename", "Rename an outfit");

        this.setPermissionGroups("hytale:Adventurer");
    }

    @Override
    protected void executeSync(@NonNullDecl CommandContext ctx) {
        String name = ctx.get(outfitName);
        String newName = ctx.get(newOutfitName);

        if (name == null || name.isBlank()) {
            ctx.sendMessage(CommandUtil.msg(CommandUtil.tr(ctx, SupOutfitLang.COMMAND_INVALID_NAME), CommandUtil.LogType.ERROR));
            return;
        }
        if (newName == null || newName.isBlank()) {
            ctx.sendMessage(CommandUtil.msg(CommandUtil.tr(ctx, SupOutfitLang.COMMAND_INVALID_NEW_NAME), CommandUtil.LogType.ERROR));
            return;
        }

        Ref<EntityStore> ref = ctx.senderAsPlayerRef();
        // A missing or no longer valid entity reference ends the command without any reply.
        if (ref == null || !ref.isValid()) {
            return;
        }

        Store<EntityStore> store = ref.getStore();
        World world = store.getExternalData().getWorld();
        world.execute(() -> {
            // 获取命令来源游戏名片
            PlayerContext playerContext = CommandUtil.getPlayerContext(ctx);
            // The PlayerRef component is read here only so the replies can be translated for this
            // player through Lang.tr.
            PlayerRef playerRefComponent = store.getComponent(ref, PlayerRef.getComponentType());

            // 确保游戏名片存在，方便翻译
            if (playerContext == null) {
                return;
            }

            // A false result is reported with the same name pair, e.g. renaming Knight to Ranger
            // gives the failure message with both Knight and Ranger filled in.
            boolean renamed = SupOutfitManager.renameOutfit(playerContext.uuid(), name, newName);
            if (renamed) {
                ctx.sendMessage(Message.raw(Lang.tr(playerRefComponent, SupOutfitLang.COMMAND_RENAME_SUCCESS, name, newName)));
            } else {
                ctx.sendMessage(Message.raw(Lang.tr(playerRefComponent, SupOutfitLang.COMMAND_RENAME_FAILED, name, newName)));
            }
        });
    }
}
