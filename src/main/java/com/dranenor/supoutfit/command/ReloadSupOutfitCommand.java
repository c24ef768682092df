/*
 * Reloads the plugin configuration on an admin's request by passing the plugin's current config
 * object to the config loader. The sender first gets a starting message, then either a success
 * message or a failure message that carries the exception text, which is also logged as severe.
 */
package com.dranenor.supoutfit.command;

import com.hypixel.hytale.logger.HytaleLogger;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.CommandContext;
import com.hypixel.hytale.server.core.command.system.basecommands.CommandBase;
import com.dranenor.supoutfit.SupOutfitPlugin;
import com.dranenor.supoutfit.command.util.CommandUtil;
import com.dranenor.supoutfit.util.SupOutfitLang;

import javax.annotation.Nonnull;

/**
 * 实现了热重载插件的指令
 */
public class ReloadSupOutfitCommand extends CommandBase {

    public ReloadSupOutfitCommand() {
        super("reload", "Reload plugin configuration");

        this.setPermissionGroups("Admin");
    }

    @Override
    protected void executeSync(@Nonnull CommandContext ctx) {
        SupOutfitPlugin plugin = SupOutfitPlugin.getInstance();
        // A null instance gets the not-loaded message, because there is no config loader to call.
        if (plugin == null) {
            ctx.sendMessage(Message.raw(CommandUtil.tr(ctx, SupOutfitLang.COMMAND_RELOAD_NOT_LOADED)));
            return;
        }

        ctx.sendMessage(Message.raw(CommandUtil.tr(ctx, SupOutfitLang.COMMAND_RELOAD_STARTING)));

        // Any exception from loading is caught, so a bad config yields a failure reply and a log
        // entry instead of an uncaught error.
        try {
            plugin.getConfigLoader().load(plugin.getConfig());
            ctx.sendMessage(Message.raw(CommandUtil.tr(ctx, SupOutfitLang.COMMAND_RELOAD_SUCCESS)));

        } catch (Exception e) {
            HytaleLogger.get("SupOutfit").atSevere().log("Failed to reload SupOutfit: " + e.getMessage());
            ctx.sendMessage(Message.raw(CommandUtil.tr(ctx, SupOutfitLang.COMMAND_RELOAD_FAILED, e.getMessage())));
        }
    }
}
