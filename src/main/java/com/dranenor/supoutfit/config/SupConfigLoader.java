/*
 * Loads and saves the plugin settings as pretty-printed JSON at mods/SupOutfit/config.json,
 * relative to the working directory. If the file is absent, load writes defaults. Otherwise it
 * parses the file, adds any missing default keys, validates, and copies the values into the
 * caller's config object. On any read, parse or validation failure, the bad file is moved to a
 * timestamped backup and defaults are written in its place. Every write goes to a .tmp sibling
 * first and is then moved over the target.
 */
package com.dranenor.supoutfit.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.hypixel.hytale.logger.HytaleLogger;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

public class SupConfigLoader {

    private static final String CONFIG_DIRECTORY = "SupOutfit";
    private static final String CONFIG_FILE = "config.json";
    private static final HytaleLogger LOGGER = HytaleLogger.get(CONFIG_DIRECTORY);
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .create();
    /**
     * Millisecond precision keeps two backups made within the same second from overwriting each
     * other.
     */
    private static final DateTimeFormatter BACKUP_FORMAT =
            DateTimeFormatter.ofPattern("yyyyMMdd-HHmmssSSS");

    private final Path configDir;
    private final Path configFile;

    public SupConfigLoader() {
        this.configDir = Path.of("mods", CONFIG_DIRECTORY);
        this.configFile = configDir.resolve(CONFIG_FILE);
    }

    /**
     * Fills the given object in place rather than returning one, so holders of that reference see
     * the loaded values. Validation errors from validate() surface as IllegalArgumentException and
     * take the same recovery path as I/O and parse errors.
     */
    public void load(SupOutfitConfig config) {
        try {
            Files.createDirectories(configDir);
            if (!Files.exists(configFile)) {
                saveConfig(configFile, config);
                LOGGER.atInfo().log("Created default configuration.");
                return;
            }

            loadExistingConfig(config);
        } catch (IOException | JsonParseException | IllegalArgumentException e) {
            LOGGER.atWarning().log("Invalid configuration: " + e.getMessage());
            recoverFromInvalidConfig(config, e);
        }
    }

    private void loadExistingConfig(SupOutfitConfig config) throws IOException {
        JsonObject json;

        try (Reader reader = Files.newBufferedReader(configFile)) {
            JsonElement root = JsonParser.parseReader(reader);

            // A root that is an array, a primitive or JSON null is rejected here and ends up in
            // recovery.
            if (!root.isJsonObject()) {
                throw new JsonParseException("Configuration root must be an object.");
            }

            json = root.getAsJsonObject();
        }

        // The merge runs before deserialization so the tree written back below includes every
        // default key; the flag alone decides whether a rewrite happens.
        boolean migrated = mergeDefaultProperties(json);

        // Gson sets fields reflectively and bypasses setMaxOutfits' check, which is why validate()
        // is called explicitly next.
        SupOutfitConfig fileConfig = GSON.fromJson(json, SupOutfitConfig.class);

        if (fileConfig == null) {
            throw new JsonParseException("Configuration is empty.");
        }

        fileConfig.validate();
        // Copying only after validation means a bad file never changes the live config; recovery
        // replaces it with defaults instead.
        copyConfig(fileConfig, config);

        // The merged JSON tree is saved rather than the config object, so any extra keys the user
        // added to the file are kept.
        if (migrated) {
            saveJson(configFile, json);
            LOGGER.atInfo().log("Configuration migrated with missing defaults.");
        }

        LOGGER.atInfo().log("Configuration loaded.");
    }

    /**
     * Compares top-level keys only and keeps every key already present, whatever its value.
     * Example: a file holding only {"maxOutfits": 5} gains enableChangeByCommand and leftSideUI
     * with their default values, and the method returns true.
     */
    private boolean mergeDefaultProperties(JsonObject userJson) {
        SupOutfitConfig defaults = new SupOutfitConfig();
        JsonObject defaultJson = GSON.toJsonTree(defaults).getAsJsonObject();

        boolean migrated = false;

        for (Map.Entry<String, JsonElement> entry : defaultJson.entrySet()) {
            String key = entry.getKey();
            if (!userJson.has(key)) {
                userJson.add(key, entry.getValue().deepCopy());
                migrated = true;
            }
        }

        return migrated;
    }

    /**
     * Copies exactly these three settings through their setters; any new setting must be added
     * here too, or it will never reach the live config.
     */
    private void copyConfig(SupOutfitConfig source, SupOutfitConfig target) {
        target.setMaxOutfits(source.getMaxOutfits());
        target.setChangeByCommandEnabled(source.isChangeByCommandEnabled());
        target.setIsLeftSideUI(source.isLeftSideUI());
    }

    /**
     * The backup is made first. If that move throws, the caller's config keeps its previous
     * values, nothing is written, and only a severe log records the failure.
     */
    private void recoverFromInvalidConfig(SupOutfitConfig config, Exception cause) {
        try {
            Path backup = createInvalidBackup();
            SupOutfitConfig defaults = new SupOutfitConfig();
            copyConfig(defaults, config);

            saveConfig(configFile, defaults);

            LOGGER.atWarning().log("Invalid configuration moved to: " + backup);
            LOGGER.atInfo().log("Default configuration restored.");
        } catch (IOException recoveryException) {
            LOGGER.atSevere().log("Failed to restore default configuration.", recoveryException);
        }
    }

    /**
     * The file is moved, not copied, so the following save recreates config.json from scratch;
     * REPLACE_EXISTING overwrites a backup that already has the same name.
     */
    private Path createInvalidBackup() throws IOException {
        String timestamp = LocalDateTime.now().format(BACKUP_FORMAT);

        Path backup = configDir.resolve(
                CONFIG_FILE + ".invalid." + timestamp);

        Files.move(
                configFile,
                backup,
                StandardCopyOption.REPLACE_EXISTING);

        return backup;
    }

    /**
     * Serializes the object to config.json.tmp and then moves it over the target. On any I/O
     * failure the temp file is removed and the exception is rethrown to the caller.
     */
    private void saveConfig(Path file, SupOutfitConfig config) throws IOException {
        Path tempFile = file.resolveSibling(file.getFileName() + ".tmp");

        try {
            try (Writer writer = Files.newBufferedWriter(tempFile)) {
                GSON.toJson(config, writer);
            }

            moveAtomically(tempFile, file);
        } catch (IOException e) {
            Files.deleteIfExists(tempFile);
            throw e;
        }
    }

    /**
     * Same temp-then-move sequence as saveConfig, but it writes a raw JSON tree so merged and
     * unknown keys survive.
     */
    private void saveJson(Path file, JsonObject json) throws IOException {
        Path tempFile = file.resolveSibling(file.getFileName() + ".tmp");

        try {
            try (Writer writer = Files.newBufferedWriter(tempFile)) {
                GSON.toJson(json, writer);
            }

            moveAtomically(tempFile, file);
        } catch (IOException e) {
            Files.deleteIfExists(tempFile);
            throw e;
        }
    }

    /**
     * Tries an atomic replace first; file systems without atomic moves fall back to a plain
     * replacing move, which lacks the atomicity guarantee.
     */
    private void moveAtomically(Path source, Path target) throws IOException {
        try {
            Files.move(source, target,
                    StandardCopyOption.ATOMIC_MOVE,
                    StandardCopyOption.REPLACE_EXISTING);
        } catch (AtomicMoveNotSupportedException e) {
            Files.move(source, target,
                    StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
