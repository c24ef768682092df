// Stand-in for the game server's built-in argument types.
package com.hypixel.hytale.server.core.command.system.arguments.types;

import com.hypixel.hytale.server.core.command.system.ParseResult;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import standin.ServerConsole;

public final class ArgTypes {

    public static final SingleArgumentType<String> STRING = new SingleArgumentType<>("string", "Text", "<text>") {
        @Override
        public String parse(String input, ParseResult parseResult) {
            return input;
        }
    };

    /**
     * The online player of that name, or an offline one whose reference is null.
     */
    public static final SingleArgumentType<PlayerRef> PLAYER_REF = new SingleArgumentType<>("player", "Player", "<player>") {
        @Override
        public PlayerRef parse(String input, ParseResult parseResult) {
            return ServerConsole.current().findPlayer(input);
        }
    };

    private ArgTypes() {
    }
}
