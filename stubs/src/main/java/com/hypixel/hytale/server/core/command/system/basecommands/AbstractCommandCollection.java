// Stand-in for the game server's command collection: routes to a sub-command by name or alias.
package com.hypixel.hytale.server.core.command.system.basecommands;

import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.CommandContext;
import com.hypixel.hytale.server.core.command.system.suggestion.SuggestionResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public abstract class AbstractCommandCollection extends AbstractCommand {

    private final List<AbstractCommand> subCommands = new ArrayList<>();

    protected AbstractCommandCollection(String name, String description) {
        super(name, description);
    }

    public void addSubCommand(AbstractCommand command) {
        subCommands.add(command);
    }

    private Optional<AbstractCommand> find(String label) {
        return subCommands.stream().filter(command -> command.matches(label)).findFirst();
    }

    @Override
    protected void run(CommandContext ctx, String usage, List<String> args) {
        Optional<AbstractCommand> command = args.isEmpty() ? Optional.empty() : find(args.getFirst());
        if (command.isEmpty()) {
            List<String> names = subCommands.stream().map(AbstractCommand::getName).toList();
            String unknown = args.isEmpty() ? "Missing sub-command" : "Unknown sub-command: " + args.getFirst();
            ctx.sendMessage(Message.raw(unknown + ". Usage: " + usage + " <" + String.join("|", names) + ">")
                    .color("#FF5555"));
            return;
        }
        command.get().execute(ctx, usage + " " + command.get().getName(), args.subList(1, args.size()));
    }

    @Override
    public void suggest(CommandContext ctx, List<String> args, SuggestionResult result) {
        if (args.size() == 1) {
            subCommands.stream().map(AbstractCommand::getName)
                    .filter(name -> name.startsWith(args.getFirst().toLowerCase()))
                    .forEach(result::suggest);
        } else if (args.size() > 1) {
            find(args.getFirst()).ifPresent(command -> command.suggest(ctx, args.subList(1, args.size()), result));
        }
    }
}
