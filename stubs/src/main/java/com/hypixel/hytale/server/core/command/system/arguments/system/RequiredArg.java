// Stand-in for the game server's required command argument.
package com.hypixel.hytale.server.core.command.system.arguments.system;

import com.hypixel.hytale.server.core.command.system.arguments.types.SingleArgumentType;

public class RequiredArg<T> extends Argument<T> {
    public RequiredArg(String name, String description, SingleArgumentType<T> type) {
        super(name, type, false);
    }
}
