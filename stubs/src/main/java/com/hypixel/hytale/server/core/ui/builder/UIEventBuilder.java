// Stand-in for the game server's UI event builder: which element sends which event data.
package com.hypixel.hytale.server.core.ui.builder;

import com.hypixel.hytale.protocol.packets.interface_.CustomUIEventBindingType;

import java.util.ArrayList;
import java.util.List;

public class UIEventBuilder {

    private final List<Binding> bindings = new ArrayList<>();

    public void addEventBinding(CustomUIEventBindingType type, String selector, EventData data, boolean locksInterface) {
        bindings.add(new Binding(selector, data));
    }

    public List<Binding> getBindings() {
        return bindings;
    }

    public record Binding(String selector, EventData data) {
    }
}
