// Stand-in for the game server's UI command builder: appends views, sets properties and clears
// lists of a page, in order.
package com.hypixel.hytale.server.core.ui.builder;

import java.util.ArrayList;
import java.util.List;

public class UICommandBuilder {

    private final List<Command> commands = new ArrayList<>();

    public void append(String document) {
        commands.add(new Command("append", null, document));
    }

    public void append(String selector, String document) {
        commands.add(new Command("append", selector, document));
    }

    public void set(String selector, Object value) {
        commands.add(new Command("set", selector, value));
    }

    public void setObject(String selector, Object value) {
        set(selector, value);
    }

    public void clear(String selector) {
        commands.add(new Command("clear", selector, null));
    }

    public List<Command> getCommands() {
        return commands;
    }

    public record Command(String type, String selector, Object value) {
    }
}
