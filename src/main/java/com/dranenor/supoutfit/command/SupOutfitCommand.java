/*
 * Groups the outfit subcommands under one root command named supoutfit, which also answers to
 * outfit and so, and is open to the hytale:Adventurer group.
 */
package com.dranenor.supoutfit.command;

import com.hypixel.hytale.server.core.command.system.basecommands.AbstractCommandCollection;

/**
 * /supoutfit 主路由，/outfit 和 /so 默认调用 /supoutfit
 */
public class SupOutfitCommand extends AbstractCommandCollection {

    public SupOutfitCommand() {
        super("supoutfit", "Supreme outfit management");

        this.setPermissionGroups("hytale:Adventurer");
        this.addAliases("outfit", "so");

        // Each subcommand is created once here and reached by its own name, e.g. /so save Knight
        // goes to SaveOutfitCommand; reload sets its own Admin group.
        this.addSubCommand(new HelpSupOutfitCommand());
        this.addSubCommand(new InfoSupOutfitCommand());
        this.addSubCommand(new ReloadSupOutfitCommand());
        this.addSubCommand(new SetOutfitCommand());
        this.addSubCommand(new SaveOutfitCommand());
        this.addSubCommand(new RenameOutfitCommand());
        this.addSubCommand(new ListOutfitCommand());
        this.addSubCommand(new DeleteOutfitCommand());
        this.addSubCommand(new OutfitBrowserCommand());
        this.addSubCommand(new OpenOutfitCommand());
    }
}
