/*
 * Checks how config.json is written, completed and recovered. On first start the defaults are
 * written. A file missing keys is filled in, while unknown keys are kept. Invalid or unparsable
 * content is moved to a config.json.invalid.* backup before the defaults are restored. Values are
 * read both from the file on disk and from the plug-in's loaded config.
 */
package com.dranenor.supoutfit;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ConfigTest extends ConsoleTest {

    private JsonObject configFile() throws Exception {
        return JsonParser.parseString(Files.readString(DATA.resolve("config.json"))).getAsJsonObject();
    }

    /**
     * Counts backups by their config.json.invalid. prefix; each recovery test expects exactly one.
     */
    private long backups() throws Exception {
        try (Stream<Path> files = Files.list(DATA)) {
            return files.filter(file -> file.getFileName().toString().startsWith("config.json.invalid.")).count();
        }
    }

    @Test
    void firstStartWritesDefaultsAndAFileMissingKeysIsCompleted() throws Exception {
        JsonObject defaults = configFile();
        assertEquals(10, defaults.get("maxOutfits").getAsInt());
        assertFalse(defaults.get("enableChangeByCommand").getAsBoolean());
        assertFalse(defaults.get("leftSideUI").getAsBoolean());

        // custom is not a known key but survives the rewrite, while the two missing keys are added
        // next to it.
        restartWith("{\"maxOutfits\": 3, \"custom\": 1}");
        JsonObject completed = configFile();
        assertEquals(3, completed.get("maxOutfits").getAsInt());
        assertTrue(completed.has("enableChangeByCommand") && completed.has("leftSideUI") && completed.has("custom"));
        assertEquals(3, SupOutfitPlugin.getInstance().getConfig().getMaxOutfits());
    }

    @Test
    void anInvalidValueIsMovedAsideAndDefaultsRestored() throws Exception {
        // A limit of 0 counts as invalid. The file is moved aside, and the default of 10 is
        // written and loaded.
        restartWith("{\"maxOutfits\": 0}");
        assertEquals(1, backups());
        assertEquals(10, configFile().get("maxOutfits").getAsInt());
        assertEquals(10, SupOutfitPlugin.getInstance().getConfig().getMaxOutfits());
    }

    @Test
    void brokenJsonIsRecoveredOnReload() throws Exception {
        restartWith("{\"maxOutfits\": 4}");
        // The file is broken after a valid start, so this checks that reload recovers too, not
        // only startup; the loaded 4 becomes the default 10.
        Files.writeString(DATA.resolve("config.json"), "{broken");
        type("/outfit reload");
        assertEquals(1, backups());
        assertEquals(10, configFile().get("maxOutfits").getAsInt());
        assertEquals(10, SupOutfitPlugin.getInstance().getConfig().getMaxOutfits());
    }
}
