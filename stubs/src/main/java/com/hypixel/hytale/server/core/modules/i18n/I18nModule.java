// Stand-in for the game server's translations: read from the plug-in's
// Server/Languages/<locale>/<file>.lang files ("key = text" lines, looked up as "<file>.<key>").
package com.hypixel.hytale.server.core.modules.i18n;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Stream;

public class I18nModule {

    private static final I18nModule INSTANCE = new I18nModule();

    private final Map<String, String> messages = new HashMap<>();

    public static I18nModule get() {
        return INSTANCE;
    }

    /**
     * Null when no loaded language file holds the key for that locale.
     */
    public String getMessage(String locale, String key) {
        return messages.get(locale + ":" + key);
    }

    public void load(Path languages) throws IOException {
        if (!Files.isDirectory(languages)) {
            return;
        }
        try (Stream<Path> files = Files.walk(languages)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".lang")).toList()) {
                String locale = file.getParent().getFileName().toString();
                String prefix = file.getFileName().toString().replace(".lang", "");
                Properties lines = new Properties();
                try (Reader reader = Files.newBufferedReader(file)) {
                    lines.load(reader);
                }
                lines.forEach((key, text) -> messages.put(locale + ":" + prefix + "." + key, text.toString()));
            }
        }
    }
}
