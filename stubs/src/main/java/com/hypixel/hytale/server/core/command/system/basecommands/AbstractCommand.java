// Stand-in for the game server's command base: name, aliases, permission groups, and the check
// that the sender is in one of those groups before the command runs.
package com.hypixel.hytale.server.core.command.system.basecommands;

import com.hypixel.hytale.logger.HytaleLogger;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.CommandContext;
import com.hypixel.hytale.server.core.command.system.suggestion.SuggestionResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class AbstractCommand {

    protected static final HytaleLogger LOGGER = HytaleLogger.get("CommandManager");

    private final String name;
    private final List<String> aliases = new ArrayList<>();
    private Set<String> permissionGroups = Set.of();

    protected AbstractCommand(String name, String description) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPermissionGroups(String... groups) {
        this.permissionGroups = Set.of(groups);
    }

    public void addAliases(String... aliases) {
        this.aliases.addAll(List.of(aliases));
    }

    public boolean matches(String label) {
        return name.equalsIgnoreCase(label) || aliases.contains(label.toLowerCase());
    }

    /**
     * usage is the command line up to this command, such as "/supoutfit save".
     */
    public void execute(CommandContext ctx, String usage, List<String> args) {
        if (!ctx.isInAnyGroup(permissionGroups)) {
            ctx.sendMessage(Message.raw("You do not have permission to use " + usage).color("#FF5555"));
            return;
        }
        run(ctx, usage, args);
    }

    protected abstract void run(CommandContext ctx, String usage, List<String> args);

    public abstract void suggest(CommandContext ctx, List<String> args, SuggestionResult result);
}
