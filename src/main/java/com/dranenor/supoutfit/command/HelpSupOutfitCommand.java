/*
 * Sends a help listing to whoever ran the command: a blank spacer line, a header naming the plugin
 * from its manifest, one line per subcommand with a translated description, and a closing rule.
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

// Prints a short list of available SupOutfit commands to the command sender
public class HelpSupOutfitCommand extends CommandBase {

    public HelpSupOutfitCommand() {
        super("help", "Show available commands");
        this.setPermissionGroups("hytale:Adventurer");
    }


    @Override
    protected void executeSync(@NonNullDecl CommandContext ctx) {
        SupOutfitPlugin plugin = SupOutfitPlugin.getInstance();
        // The plugin name in the header comes from the manifest rather than a fixed string.
        PluginManifest manifest = plugin.getManifest();

        // Header
        ctx.sendMessage(Message.raw(""));
        ctx.sendMessage(CommandUtil.msg(CommandUtil.tr(ctx, SupOutfitLang.COMMAND_HELP_HEADER, manifest.getName()), CommandUtil.LogType.INFO));
        // Each entry pairs a literal command path with its translated description through
        // CommandUtil.command.
        ctx.sendMessage(CommandUtil.command("/outfit help", CommandUtil.tr(ctx, SupOutfitLang.COMMAND_HELP_SHOW_HELP)));
        ctx.sendMessage(CommandUtil.command("/outfit info", CommandUtil.tr(ctx, SupOutfitLang.COMMAND_HELP_INFO)));
        ctx.sendMessage(CommandUtil.command("/outfit reload", CommandUtil.tr(ctx, SupOutfitLang.COMMAND_HELP_RELOAD)));
        ctx.sendMessage(CommandUtil.command("/outfit ui", CommandUtil.tr(ctx, SupOutfitLang.COMMAND_HELP_UI)));
        // The closing rule is an untranslated literal, styled as INFO like the header.
        ctx.sendMessage(CommandUtil.msg("========================", CommandUtil.LogType.INFO));
    }
}
