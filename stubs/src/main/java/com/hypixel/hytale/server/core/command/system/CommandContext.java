// Stand-in for the game server's command context: the sender, its entity (for players) and the
// parsed argument values of one command run.
package com.hypixel.hytale.server.core.command.system;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.arguments.system.Argument;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CommandContext {

    private final CommandSender sender;
    private final Ref<EntityStore> senderRef;
    private final Set<String> groups;
    private final Map<Argument<?>, Object> values = new HashMap<>();

    /**
     * senderRef is null for the console; groups null means every permission.
     */
    public CommandContext(CommandSender sender, Ref<EntityStore> senderRef, Set<String> groups) {
        this.sender = sender;
        this.senderRef = senderRef;
        this.groups = groups;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Argument<T> argument) {
        return (T) values.get(argument);
    }

    public void put(Argument<?> argument, Object value) {
        values.put(argument, value);
    }

    public void sendMessage(Message message) {
        sender.sendMessage(message);
    }

    public boolean isPlayer() {
        return senderRef != null;
    }

    public Ref<EntityStore> senderAsPlayerRef() {
        return senderRef;
    }

    public CommandSender sender() {
        return sender;
    }

    public boolean isInAnyGroup(Set<String> permissionGroups) {
        return groups == null || !Collections.disjoint(groups, permissionGroups);
    }
}
