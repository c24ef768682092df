// Stand-in for the game server's optional command argument; null when left out.
package com.hypixel.hytale.server.core.command.system.arguments.system;

import com.hypixel.hytale.server.core.command.system.arguments.types.SingleArgumentType;

public class OptionalArg<T> extends Argument<T> {
    public OptionalArg(String name, String description, SingleArgumentType<T> type) {
        super(name, type, true);
    }
}
