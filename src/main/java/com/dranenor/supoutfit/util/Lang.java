/*
 * Translates plugin messages by prefixing "supoutfit." to an enum key and asking I18nModule for
 * that key in a locale. When no translation comes back it uses the enum's English fallback, then
 * fills the numbered placeholders. The PlayerRef overload takes the locale from the player's
 * language, defaulting to en-US when that is null or blank.
 */
package com.dranenor.supoutfit.util;

import com.hypixel.hytale.server.core.modules.i18n.I18nModule;
import com.hypixel.hytale.server.core.universe.PlayerRef;

/** Lightweight translation helper for SupOutfit custom UI pages and command output */
public final class Lang {

    private Lang() {
    }

    public static String tr(String locale, SupOutfitLang key, Object... args) {
        I18nModule i18n = I18nModule.get();
        String fullKey = "supoutfit." + key.key();
        String translated = i18n.getMessage(locale, fullKey);
        String text = translated != null ? translated : key.fallback();
        return format(text, args);
    }

    public static String tr(PlayerRef playerRef, SupOutfitLang key, Object... args) {
        I18nModule i18n = I18nModule.get();
        String fullKey = "supoutfit." + key.key();
        String translated = i18n.getMessage(getPlayerLocale(playerRef), fullKey);
        String text = translated != null ? translated : key.fallback();
        return format(text, args);
    }

    /**
     * Each {i} is replaced by String.valueOf(args[i]), and placeholders without an argument stay
     * literal; "Renamed outfit {0} to {1}" with ("a", "b") gives "Renamed outfit a to b".
     */
    private static String format(String text, Object... args) {
        for (int i = 0; i < args.length; i++) {
            text = text.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return text;
    }

    public static String getPlayerLocale(PlayerRef playerRef) {
        String language = playerRef.getLanguage();
        if (language == null || language.isBlank()) {
            return "en-US";
        }
        return language;
    }
}
