// Stand-in for the game server's argument type: parses one word (or quoted string) and suggests
// completions.
package com.hypixel.hytale.server.core.command.system.arguments.types;

import com.hypixel.hytale.server.core.command.system.CommandSender;
import com.hypixel.hytale.server.core.command.system.ParseResult;
import com.hypixel.hytale.server.core.command.system.suggestion.SuggestionResult;

public abstract class SingleArgumentType<T> {

    protected SingleArgumentType(String name, String description, String usage) {
    }

    public abstract T parse(String input, ParseResult parseResult);

    public void suggest(CommandSender sender, String textAlreadyEntered, int numParametersTyped,
            SuggestionResult result) {
    }
}
