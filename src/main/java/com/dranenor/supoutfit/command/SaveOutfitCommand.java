/*
 * Saves the sender's current skin as a named outfit. After checking the name and the entity
 * reference, it moves to the world's task queue and gathers the player context and the PlayerRef
 * component. It rejects a name the player already has, then calls
 * SupOutfitManager.savePlayerOutfit with the context's UUID, entity ref and store. The returned
 * SaveOutfitResult decides the chat reply, its log level and the log line, and each reply is
 * translated through the PlayerRef component.
 */
package com.dranenor.supoutfit.command;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.command.system.CommandContext;
import com.hypixel.hytale.server.core.command.system.arguments.system.RequiredArg;
import com.hypixel.hytale.server.core.command.system.arguments.types.ArgTypes;
import com.hypixel.hytale.server.core.command.system.basecommands.CommandBase;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.dranenor.supoutfit.SaveOutfitResult;
import com.dranenor.supoutfit.SupOutfitManager;
import com.dranenor.supoutfit.command.util.CommandUtil;
import com.dranenor.supoutfit.command.util.PlayerContext;
import com.dranenor.supoutfit.util.Lang;
import com.dranenor.supoutfit.util.SupOutfitLang;

import org.checkerframework.checker.nullness.compatqual.NonNullDecl;

/**
 * 实现了外形保存的指令
 */
public class SaveOutfitCommand extends CommandBase {

    /**
     * The name is a plain string argument, not the outfit argument type used by set and rename.
     */
    private final RequiredArg<String> outfitName = this.withRequiredArg(
        "outfitName",
        "Outfit name",
        ArgTypes.STRING
    );

    public SaveOutfitCommand() {
        super("save", "Save current skin as outfit");

        this.setPermissionGroups("hytale:Adventurer");
    }

    @Override
    protected void executeSync(@NonNullDecl CommandContext ctx) {
        // Get outfit name
        String name = ctx.get(outfitName);
        // A blank name, e.g. only spaces, is rejected before any world task is scheduled.
        if (name == null || name.isBlank()) {
            ctx.sendMessage(CommandUtil.msg(CommandUtil.tr(ctx, SupOutfitLang.COMMAND_INVALID_NAME), CommandUtil.LogType.ERROR));
            return;
        }

        // Get player from context
        Ref<EntityStore> ref = ctx.senderAsPlayerRef();
        if (ref == null || !ref.isValid()) {
            return;
        }

        Store<EntityStore> store = ref.getStore();
        World world = store.getExternalData().getWorld();

        // Execute on world thread
        world.execute(() -> {
            // 获取命令来源游戏名片
            PlayerContext playerContext = CommandUtil.getPlayerContext(ctx);
            PlayerRef playerRefComponent = store.getComponent(ref, PlayerRef.getComponentType());

            // 确保游戏名片存在，方便翻译
            if (playerRefComponent == null) {
                return;
            }

            // Without a player context there is no UUID to save under, so the sender gets the
            // only-players message.
            if (playerContext == null) {
                ctx.sendMessage(CommandUtil.msg(Lang.tr(playerRefComponent, SupOutfitLang.COMMAND_ONLY_PLAYERS), CommandUtil.LogType.ERROR));
                return;
            }

            // 确保要增添的外形名称没重复过
            if (SupOutfitManager.hasThisOutfit(playerContext.uuid(), name)) {
                ctx.sendMessage(CommandUtil.msg(
                        Lang.tr(playerRefComponent,
                                SupOutfitLang.COMMAND_SAVE_DUPLICATE,
                                name
                        ),
                        CommandUtil.LogType.WARNING
                ));
                LOGGER.atInfo().log("[SupOutfitSystem] " + playerRefComponent.getUsername() + " try to save a repeated outfit: " + name);
                return;
            }

            // 更新外形信息到外形列表
            SaveOutfitResult result = SupOutfitManager.savePlayerOutfit(
                    playerContext.uuid(),
                    playerContext.ref(),
                    name,
                    playerContext.store()
            );

            // 通知用户
            switch (result) {
                case SUCCESS -> {
                    ctx.sendMessage(CommandUtil.msg(
                            Lang.tr(playerRefComponent,
                                    SupOutfitLang.COMMAND_SAVE_SUCCESS,
                                    name
                            ),
                            CommandUtil.LogType.SUCCESS
                    ));
                    LOGGER.atInfo().log("[SupOutfitSystem] " + playerRefComponent.getUsername() + " saved outfit: " + name);
                }
                // Reaching the limit gives a warning without the outfit name, because the limit
                // message is translated with no argument.
                case MAX_OUTFITS_REACHED -> {
                    ctx.sendMessage(CommandUtil.msg(
                            Lang.tr(playerRefComponent,
                                    SupOutfitLang.COMMAND_SAVE_LIMIT
                            ),
                            CommandUtil.LogType.WARNING
                    ));
                    LOGGER.atWarning().log("[SupOutfitSystem] " + playerRefComponent.getUsername() + " have reached the maximum number of outfits");
                }
                case SAVE_FAILED -> {
                    ctx.sendMessage(CommandUtil.msg(
                            Lang.tr(playerRefComponent,
                                    SupOutfitLang.COMMAND_SAVE_FAILED,
                                    name
                            ),
                            CommandUtil.LogType.ERROR
                    ));
                    LOGGER.atWarning().log("[SupOutfitSystem] " + playerRefComponent.getUsername() + " failed saving outfit: " + name);
                }
                // Any other result value throws IllegalStateException inside the world task, with
                // the result in its message.
                default -> throw new IllegalStateException("Failed saving outfit: " + result);
            }
        });
    }
}
