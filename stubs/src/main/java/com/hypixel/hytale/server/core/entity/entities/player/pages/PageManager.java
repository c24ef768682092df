// Stand-in for the game server's page manager of one player: shows the open page's UI commands
// and bindings as console lines, checks that appended views exist in the plug-in and that every
// #Id set or bound is declared in an appended view, and delivers the console's clicks, typing and
// Esc to the page.
package com.hypixel.hytale.server.core.entity.entities.player.pages;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.ui.builder.EventData;
import com.hypixel.hytale.server.core.ui.builder.UICommandBuilder;
import com.hypixel.hytale.server.core.ui.builder.UIEventBuilder;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import standin.ServerConsole;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PageManager {

    /** An element with an id in a .ui file: Type #Id { ... */
    private static final Pattern DECLARED_ID = Pattern.compile("\\b[A-Za-z]+\\s+#(\\w+)\\s*\\{");
    private static final Pattern USED_ID = Pattern.compile("#(\\w+)");

    private final PlayerRef owner;
    private final Set<String> declaredIds = new HashSet<>();
    private final Map<String, EventData> bindings = new LinkedHashMap<>();
    private final Map<String, String> fieldValues = new HashMap<>();
    private InteractiveCustomUIPage<?> page;

    public PageManager(PlayerRef owner) {
        this.owner = owner;
    }

    public void openCustomPage(Ref<EntityStore> ref, Store<EntityStore> store, InteractiveCustomUIPage<?> page) {
        this.page = page;
        declaredIds.clear();
        bindings.clear();
        fieldValues.clear();
        print("page open " + page.getClass().getSimpleName());
        UICommandBuilder cmd = new UICommandBuilder();
        UIEventBuilder eb = new UIEventBuilder();
        page.build(ref, cmd, eb, store);
        // A page may close itself while building.
        update(page, cmd, eb);
    }

    void update(InteractiveCustomUIPage<?> from, UICommandBuilder cmd, UIEventBuilder eb) {
        if (from != page) {
            return;
        }
        for (UICommandBuilder.Command command : cmd.getCommands()) {
            String selector = command.selector();
            if (selector != null) {
                checkDeclared(selector);
            }
            if (command.type().equals("append")) {
                String view = ServerConsole.current().readView((String) command.value());
                if (view == null) {
                    error("view " + command.value() + " is not in the plug-in's assets");
                } else {
                    Matcher declared = DECLARED_ID.matcher(view);
                    while (declared.find()) {
                        declaredIds.add(declared.group(1));
                    }
                }
            }
            if (command.type().equals("set") && selector.endsWith(".Value")) {
                fieldValues.put(field(selector), String.valueOf(command.value()));
            }
            print("ui " + command.type() + (selector == null ? "" : " " + selector)
                    + (command.value() == null ? "" : (command.type().equals("set") ? " = " : " ") + command.value()));
        }
        for (UIEventBuilder.Binding binding : eb.getBindings()) {
            checkDeclared(binding.selector());
            bindings.put(binding.selector(), binding.data());
            print("ui bind " + binding.selector() + " " + binding.data());
        }
    }

    void close(InteractiveCustomUIPage<?> from) {
        if (from == page) {
            page = null;
            print("page closed");
        }
    }

    /**
     * An "@Key" whose value names "#Field.Value" sends what the field holds.
     */
    public void click(String selector, Ref<EntityStore> ref, Store<EntityStore> store) {
        EventData data = page == null ? null : bindings.get(selector);
        if (data == null) {
            error("nothing is bound to " + selector + " on the open page");
            return;
        }
        Map<String, String> values = new LinkedHashMap<>();
        data.values().forEach((key, value) -> values.put(key, key.startsWith("@") && value.endsWith(".Value")
                ? fieldValues.getOrDefault(field(value), "")
                : value));
        deliver(page, ref, store, values);
    }

    private <T> void deliver(InteractiveCustomUIPage<T> to, Ref<EntityStore> ref, Store<EntityStore> store,
            Map<String, String> values) {
        to.handleDataEvent(ref, store, to.getEventCodec().decode(values));
    }

    public void type(String selector, String text) {
        if (page == null) {
            error("no page is open");
            return;
        }
        checkDeclared(selector);
        fieldValues.put(selector, text);
    }

    public void dismiss(Ref<EntityStore> ref, Store<EntityStore> store) {
        if (page == null) {
            error("no page is open");
            return;
        }
        InteractiveCustomUIPage<?> dismissed = page;
        page = null;
        dismissed.onDismiss(ref, store);
        print("page dismissed");
    }

    /**
     * "#NameInput.Value" names the field "#NameInput".
     */
    private static String field(String valueSelector) {
        return valueSelector.substring(0, valueSelector.length() - ".Value".length());
    }

    private void checkDeclared(String selector) {
        Matcher used = USED_ID.matcher(selector);
        while (used.find()) {
            if (!declaredIds.contains(used.group(1))) {
                error("#" + used.group(1) + " in " + selector + " is not declared in an appended view");
            }
        }
    }

    private void print(String line) {
        ServerConsole.print("[" + owner.getUsername() + "] " + line);
    }

    private void error(String line) {
        ServerConsole.print("[ERROR] [UI] " + owner.getUsername() + ": " + line);
    }
}
