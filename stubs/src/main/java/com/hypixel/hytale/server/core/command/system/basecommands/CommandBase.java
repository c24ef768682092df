// Stand-in for the game server's command with arguments: required ones first, then optional
// ones, given in that order.
package com.hypixel.hytale.server.core.command.system.basecommands;

import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.CommandContext;
import com.hypixel.hytale.server.core.command.system.ParseResult;
import com.hypixel.hytale.server.core.command.system.arguments.system.Argument;
import com.hypixel.hytale.server.core.command.system.arguments.system.OptionalArg;
import com.hypixel.hytale.server.core.command.system.arguments.system.RequiredArg;
import com.hypixel.hytale.server.core.command.system.arguments.types.SingleArgumentType;
import com.hypixel.hytale.server.core.command.system.suggestion.SuggestionResult;

import java.util.ArrayList;
import java.util.List;

public abstract class CommandBase extends AbstractCommand {

    private final List<Argument<?>> arguments = new ArrayList<>();

    protected CommandBase(String name, String description) {
        super(name, description);
    }

    public <T> RequiredArg<T> withRequiredArg(String name, String description, SingleArgumentType<T> type) {
        RequiredArg<T> argument = new RequiredArg<>(name, description, type);
        arguments.add(argument);
        return argument;
    }

    public <T> OptionalArg<T> withOptionalArg(String name, String description, SingleArgumentType<T> type) {
        OptionalArg<T> argument = new OptionalArg<>(name, description, type);
        arguments.add(argument);
        return argument;
    }

    protected abstract void executeSync(CommandContext ctx);

    @Override
    protected void run(CommandContext ctx, String usage, List<String> args) {
        long required = arguments.stream().filter(argument -> !argument.isOptional()).count();
        if (args.size() < required || args.size() > arguments.size()) {
            StringBuilder line = new StringBuilder(usage);
            arguments.forEach(argument -> line.append(' ').append(argument));
            ctx.sendMessage(Message.raw("Wrong number of arguments. Usage: " + line).color("#FF5555"));
            return;
        }
        for (int i = 0; i < args.size(); i++) {
            ctx.put(arguments.get(i), arguments.get(i).getType().parse(args.get(i), new ParseResult()));
        }
        executeSync(ctx);
    }

    @Override
    public void suggest(CommandContext ctx, List<String> args, SuggestionResult result) {
        int index = args.size() - 1;
        if (index >= 0 && index < arguments.size()) {
            arguments.get(index).getType().suggest(ctx.sender(), args.get(index), index, result);
        }
    }
}
