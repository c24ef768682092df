// Stand-in for the game server's command argument: a named value parsed by its type.
package com.hypixel.hytale.server.core.command.system.arguments.system;

import com.hypixel.hytale.server.core.command.system.arguments.types.SingleArgumentType;

public abstract class Argument<T> {

    private final String name;
    private final SingleArgumentType<T> type;
    private final boolean optional;

    protected Argument(String name, SingleArgumentType<T> type, boolean optional) {
        this.name = name;
        this.type = type;
        this.optional = optional;
    }

    public SingleArgumentType<T> getType() {
        return type;
    }

    public boolean isOptional() {
        return optional;
    }

    @Override
    public String toString() {
        return optional ? "[" + name + "]" : "<" + name + ">";
    }
}
