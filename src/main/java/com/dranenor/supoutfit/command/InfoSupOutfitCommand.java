/*
 * Sends plugin information to the command sender, taking the name, version and author from the
 * plugin manifest, translating each label through the sender's context, and ending with a
 * separator line.
 */
package com.dranenor.supoutfit.command;

import com.hypixel.hytale.common.plugin.PluginManifest;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.CommandContext;
import com.hypixel.hytale.server.core.command.system.basecommands.CommandBase;
import com.dranenor.supoutfit.SupOutfitPlugin;
import com.dranenor.supoutfit.command.util.CommandUtil;
import com.dranenor.supoutfit.util.SupOutfitLang;

import org.checkerframework.checker.nullness.compatqual.NonNullDecl;

// Sends basic information about the plugin like name, version and status
public class InfoSupOutfitCommand extends CommandBase {

    public InfoSupOutfitCommand() {
        super("info", "Show plugin information");
        this.setPermissionGroups("hytale:Adventurer");
    }


    @Override
    protected void executeSync(@NonNullDecl CommandContext ctx) {
        SupOutfitPlugin plugin = SupOutfitPlugin.getInstance();
        PluginManifest manifest = plugin.getManifest();

        // Header
        ctx.sendMessage(Message.raw(""));
        ctx.sendMessage(CommandUtil.msg(CommandUtil.tr(ctx, SupOutfitLang.COMMAND_INFO_HEADER, manifest.getName()), CommandUtil.LogType.INFO));
        ctx.sendMessage(CommandUtil.msg(CommandUtil.tr(ctx, SupOutfitLang.COMMAND_INFO_NAME, manifest.getName())));
        ctx.sendMessage(CommandUtil.msg(CommandUtil.tr(ctx, SupOutfitLang.COMMAND_INFO_VERSION, manifest.getVersion())));
        // Only the first author listed in the manifest is shown.
        ctx.sendMessage(CommandUtil.msg(CommandUtil.tr(ctx, SupOutfitLang.COMMAND_INFO_AUTHOR, manifest.getAuthors().getFirst().getName())));
        // The status line is a raw translated label with a second message inserted after it; the
        // inserted text and its log type (running with SUCCESS, or not-loaded with ERROR) are
        // picked by whether the plugin instance fetched above is non-null.
        ctx.sendMessage(Message.raw(CommandUtil.tr(ctx, SupOutfitLang.COMMAND_INFO_STATUS))
                .insert(CommandUtil.msg(CommandUtil.tr(ctx, plugin != null ? SupOutfitLang.COMMAND_INFO_STATUS_RUNNING : SupOutfitLang.COMMAND_INFO_STATUS_NOT_LOADED), plugin != null ? CommandUtil.LogType.SUCCESS : CommandUtil.LogType.ERROR)));
        // The separator is a fixed literal and is not translated.
        ctx.sendMessage(CommandUtil.msg("=================", CommandUtil.LogType.INFO));
    }
}
