package com.dranenor.supoutfit.command.util;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.CommandContext;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.dranenor.supoutfit.util.Lang;
import com.dranenor.supoutfit.util.SupOutfitLang;

import javax.annotation.Nullable;

/**
 * Shared helpers for commands, the system and the pages: coloured chat lines, translation in the
 * sender's language and the sender's player data.
 */
public final class CommandUtil {

    /**
     * Same fallback as Lang.getPlayerLocale, used for the console, which has no language.
     */
    private static final String CONSOLE_LOCALE = "en-US";
    private static final String COLOR_TEXT = "#FFFFFF";
    private static final String COLOR_COMMAND = "#FFAA00";
    private static final String COLOR_DESCRIPTION = "#AAAAAA";

    private CommandUtil() {
    }

    /**
     * Severity of a chat line, each shown in its own colour.
     */
    public enum LogType {
        INFO("#55FFFF"),
        SUCCESS("#55FF55"),
        WARNING("#FFFF55"),
        ERROR("#FF5555");

        private final String color;

        LogType(String color) {
            this.color = color;
        }
    }

    public static Message msg(String text, LogType type) {
        return Message.raw(text).color(type.color);
    }

    public static Message msg(String text) {
        return Message.raw(text).color(COLOR_TEXT);
    }

    /**
     * Translates key in the sender's language, or the fallback locale for the console.
     */
    public static String tr(CommandContext ctx, SupOutfitLang key, Object... args) {
        PlayerRef playerRef = getPlayerRef(ctx);
        return playerRef != null ? Lang.tr(playerRef, key, args) : Lang.tr(CONSOLE_LOCALE, key, args);
    }

    /**
     * One help line: the command, then its description.
     */
    public static Message command(String command, String description) {
        return Message.raw(command).color(COLOR_COMMAND)
                .insert(Message.raw(" - " + description).color(COLOR_DESCRIPTION));
    }

    /**
     * One list entry.
     */
    public static Message item(String text) {
        return Message.raw(" - " + text).color(COLOR_TEXT);
    }

    @Nullable
    public static PlayerRef getPlayerRef(CommandContext ctx) {
        PlayerContext playerContext = getPlayerContext(ctx);
        return playerContext == null ? null
                : playerContext.store().getComponent(playerContext.ref(), PlayerRef.getComponentType());
    }

    /**
     * Null when the sender is not a player, such as the console.
     */
    @Nullable
    public static PlayerContext getPlayerContext(CommandContext ctx) {
        return ctx.isPlayer() ? getPlayerContext(ctx.senderAsPlayerRef()) : null;
    }

    /**
     * Null when the ref is missing or stale, or its entity has no PlayerRef.
     */
    @Nullable
    public static PlayerContext getPlayerContext(@Nullable Ref<EntityStore> ref) {
        if (ref == null || !ref.isValid()) {
            return null;
        }
        Store<EntityStore> store = ref.getStore();
        PlayerRef playerRef = store.getComponent(ref, PlayerRef.getComponentType());
        return playerRef == null ? null : new PlayerContext(playerRef.getUuid(), ref, store);
    }
}
