/*
 * Persists each player's outfits as pretty-printed JSON files, one per outfit, in a folder named
 * by the player's UUID under ./mods/SupOutfit/Outfits, and applies an outfit by replacing the
 * entity's PlayerSkinComponent. Outfit names pass through isValidOutfitName, directly or via
 * getOutfitFile, before any path is built from them. All saves go through saveOutfit, which checks
 * the configured per-player limit under a class-wide lock and then hands off to writeOutfitFile's
 * temp-file-then-move write. Nothing is cached in memory: loading, listing, renaming and deleting
 * read the folder each time.
 */
package com.dranenor.supoutfit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.logger.HytaleLogger;
import com.hypixel.hytale.protocol.PlayerSkin;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.modules.entity.player.PlayerSkinComponent;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.dranenor.supoutfit.data.SupOutfitData;
import com.dranenor.supoutfit.util.Lang;
import com.dranenor.supoutfit.util.SupOutfitLang;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SupOutfitManager {
    private static final HytaleLogger LOGGER = HytaleLogger.get("SupOutfit");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved against the server's working directory; the static block creates it once when the
     * class loads.
     */
    private static final File OUTFITS_FOLDER = new File("./mods/SupOutfit/Outfits");

    static {
        if (!OUTFITS_FOLDER.exists())
            //noinspection ResultOfMethodCallIgnored
            OUTFITS_FOLDER.mkdirs();
    }

    // ----- Folder/file access -----
    private static File getPlayerFolder(UUID playerUUID) {
        // A failed mkdirs is only logged and the File is still returned, so later reads find
        // nothing and writes fail inside writeOutfitFile.
        File folder = new File(OUTFITS_FOLDER, playerUUID.toString());
        if (!folder.exists() && !folder.mkdirs())
            LOGGER.atWarning().log("Failed to create outfit folder for: " + playerUUID);
        return folder;
    }

    // ----- Load/save/apply outfit -----
    public static SupOutfitData loadOutfit(UUID playerUUID, String outfitName) {
        // Every failure yields null: an invalid name, a missing file, an empty file (Gson returns
        // null for empty input), a missing skin, or an I/O or JSON error; all but the missing file
        // are logged.
        File file;
        try {
            file = getOutfitFile(playerUUID, outfitName);
        } catch (IllegalArgumentException ignored) {
            LOGGER.atWarning().log("Invalid outfit name for " + playerUUID + ": " + outfitName);
            return null;
        }
        if (!file.exists())
            return null;

        try (FileReader reader = new FileReader(file)) {
            SupOutfitData data = GSON.fromJson(reader, SupOutfitData.class);
            if (data == null) {
                LOGGER.atWarning().log("Empty outfit file for " + playerUUID + ": " + outfitName);
                return null;
            }
            if (data.skin == null) {
                LOGGER.atWarning().log("Invalid outfit data for " + playerUUID + ": " + outfitName);
                return null;
            }
            return data;
        } catch (IOException | JsonParseException e) { // JsonSyntaxException
            LOGGER.atWarning().log("Failed loading outfit for " + playerUUID + " - outfit: " + outfitName + " (" + e.getMessage() + ")");
            return null;
        }
    }

    /**
     * The limit applies only to new names: with a limit of 5 and five files present, resaving an
     * existing name overwrites it and returns SUCCESS, while a sixth new name returns
     * MAX_OUTFITS_REACHED.
     */
    public static SaveOutfitResult saveOutfit(UUID playerUUID, String outfitName, SupOutfitData data) {
        if (data == null || data.skin == null) {
            LOGGER.atWarning().log("Failed saving for: " + playerUUID + " invalid outfit data: " + outfitName);
            return SaveOutfitResult.SAVE_FAILED;
        }

        // Validate outfit name before building path
        File file;
        try {
            file = getOutfitFile(playerUUID, outfitName);
        } catch (IllegalArgumentException ignored) {
            LOGGER.atWarning().log("Failed saving for: " + playerUUID + " invalid name: " + outfitName);
            return SaveOutfitResult.SAVE_FAILED;
        }

        // Holding the class lock across the exists check, the count and the write keeps two
        // concurrent saveOutfit calls from both taking the last free slot.
        synchronized (SupOutfitManager.class) {
            boolean outfitNotExists = !file.exists();

            if (outfitNotExists) {
                // Requires SupOutfitPlugin.getInstance() to be non-null, which holds from plugin
                // construction until shutdown.
                int maxOutfits = SupOutfitPlugin.getInstance().getConfig().getMaxOutfits();
                // A leftover .json.tmp from an interrupted write does not end in .json, so it is
                // not counted against the limit.
                if (listOutfits(playerUUID).size() >= maxOutfits) {
                    LOGGER.atWarning().log("Player " + playerUUID + " reached the maximum number of outfits.");
                    return SaveOutfitResult.MAX_OUTFITS_REACHED;
                }
            }

            return writeOutfitFile(file, data, playerUUID, outfitName);
        }
    }

    /**
     * Saves the entity's current skin, rebuilt as a new PlayerSkin, under outfitName; an entity
     * without a skin component gives SAVE_FAILED.
     */
    public static SaveOutfitResult savePlayerOutfit(UUID playerUUID, Ref<EntityStore> ref, String outfitName, Store<EntityStore> store) {
        PlayerSkinComponent skinComponent = store.getComponent(ref, PlayerSkinComponent.getComponentType());
        if (skinComponent == null) {
            LOGGER.atWarning().log("Player has no skin component");
            return SaveOutfitResult.SAVE_FAILED;
        }
        SupOutfitData data = new SupOutfitData(outfitName, 1.0f, new PlayerSkin(skinComponent.getPlayerSkin()));
        return saveOutfit(playerUUID, outfitName, data);
    }

    /**
     * Same as savePlayerOutfit but for a caller-supplied skin; a null skin fails before the name
     * is checked.
     */
    public static SaveOutfitResult savePreviewOutfit(UUID playerUUID, String outfitName, PlayerSkin skin) {
        if (skin == null) {
            return SaveOutfitResult.SAVE_FAILED;
        }
        SupOutfitData data = new SupOutfitData(outfitName, 1.0f, new PlayerSkin(skin));
        return saveOutfit(playerUUID, outfitName, data);
    }

    /**
     * Applies at once through the Store. The player gets the not-found chat message only when the
     * name is invalid or has no file; a file that exists but fails to load returns false with just
     * a log warning.
     */
    public static boolean applyOutfit(UUID playerUUID, Ref<EntityStore> ref, String outfitName, Store<EntityStore> store) {
        SupOutfitData data = loadOutfit(playerUUID, outfitName);
        PlayerRef playerRef = store.getComponent(ref, PlayerRef.getComponentType());
        if (playerRef == null) {
            return false;
        }
        String playerName = playerRef.getUsername();

        if (!hasThisOutfit(playerRef.getUuid(), outfitName)) {
            playerRef.sendMessage(Message.raw(
                    Lang.tr(playerRef, SupOutfitLang.COMMAND_SET_NOT_FOUND, outfitName)
            ));
            LOGGER.atInfo().log(playerRef.getUsername() + " try to set a not found outfit: " + outfitName);
            return false;
        }

        if (data == null) {
            LOGGER.atWarning().log("Outfit for " + playerName + " not found: " + outfitName);
            return false;
        }

        store.replaceComponent(ref, PlayerSkinComponent.getComponentType(), new PlayerSkinComponent(new PlayerSkin(data.skin)));

        LOGGER.atInfo().log("Applied outfit: " + outfitName + " for: " + playerName);
        return true;
    }

    /**
     * Same flow as the Store overload, but the skin replacement goes through the CommandBuffer,
     * which is what SupOutfitSystem passes in during its tick.
     */
    public static boolean applyOutfit(UUID playerUUID, Ref<EntityStore> ref, String outfitName, CommandBuffer<EntityStore> buffer) {
        SupOutfitData data = loadOutfit(playerUUID, outfitName);
        PlayerRef playerRef = buffer.getStore().getComponent(ref, PlayerRef.getComponentType());
        if (playerRef == null) {
            return false;
        }
        String playerName = playerRef.getUsername();

        if (!hasThisOutfit(playerRef.getUuid(), outfitName)) {
            playerRef.sendMessage(Message.raw(
                    Lang.tr(playerRef, SupOutfitLang.COMMAND_SET_NOT_FOUND, outfitName)
            ));
            LOGGER.atInfo().log(playerRef.getUsername() + " try to set a not found outfit: " + outfitName);
            return false;
        }

        if (data == null) {
            LOGGER.atWarning().log("Outfit for " + playerName + " not found: " + outfitName);
            return false;
        }

        buffer.replaceComponent(ref, PlayerSkinComponent.getComponentType(), new PlayerSkinComponent(new PlayerSkin(data.skin)));

        LOGGER.atInfo().log("Applied outfit: " + outfitName + " for: " + playerName);
        return true;
    }

    /**
     * Both names are trimmed first, so " Knight " renames Knight.json. Null, blank, identical or
     * invalid names, a missing source or an existing target all return false before any move, so
     * an existing outfit is never overwritten.
     */
    public static boolean renameOutfit(UUID playerUUID, String oldName, String newName) {
        if (playerUUID == null || oldName == null || newName == null)
            return false;

        oldName = oldName.trim();
        newName = newName.trim();

        if (oldName.isEmpty() || newName.isEmpty())
            return false;

        if (oldName.equals(newName))
            return false;

        if (!isValidOutfitName(oldName) || !isValidOutfitName(newName))
            return false;

        Path playerDirectory = getPlayerFolder(playerUUID).toPath();
        Path oldFile = playerDirectory.resolve(oldName + ".json");
        Path newFile = playerDirectory.resolve(newName + ".json");

        if (!Files.exists(oldFile))
            return false;

        if (Files.exists(newFile))
            return false;

        try {
            // Without REPLACE_EXISTING, a target created after the exists check makes the move
            // throw, which is reported as false.
            Files.move(oldFile, newFile);
            return true;
        } catch (IOException e) {
            LOGGER.atSevere().log("Failed to rename outfit '%s' to '%s': %s", oldName, newName, e.getMessage());
            return false;
        }
    }


    // ----- Utils -----
    private static File getOutfitFile(UUID playerUUID, String outfitName) {
        // Rejects invalid names, then resolves <name>.json inside the normalized absolute player
        // folder and rejects any path that lands outside it; callers turn the exception into null,
        // false or SAVE_FAILED.
        if(!isValidOutfitName(outfitName))
            throw new IllegalArgumentException("Invalid outfit name");

        Path playerDir = getPlayerFolder(playerUUID).toPath().toAbsolutePath().normalize();
        Path outfitPath = playerDir.resolve(outfitName + ".json").normalize();
        if(!outfitPath.startsWith(playerDir))
            throw new IllegalArgumentException("Invalid outfit path");
        return outfitPath.toFile();
    }


    /**
     * Allows up to 32 ASCII letters, digits, spaces, underscores and hyphens, but not an all-blank
     * name; "Red Coat_2" passes, "a.b" fails. Excluding dots and slashes keeps names from forming
     * paths out of the player folder.
     */
    public static boolean isValidOutfitName(String name) {
        if(name == null || name.isBlank())
            return false;

        if (name.length() > 32)
            return false;

        return name.matches("[a-zA-Z0-9 _-]+");
    }

    /**
     * Writes JSON to a sibling <name>.json.tmp and then moves it over the final file, so the
     * outfit file is replaced by a completed write rather than written in place; an atomic move is
     * tried first, with a plain replacing move as the fallback.
     */
    private static SaveOutfitResult writeOutfitFile(File file, SupOutfitData data, UUID playerUUID, String outfitName) {
        Path finalPath = file.toPath();
        Path tmpPath = finalPath.resolveSibling(file.getName() + ".tmp");

        try {
            // Scrive l'output in un file temporaneo
            try (FileWriter writer = new FileWriter(tmpPath.toFile())) {
                GSON.toJson(data, writer);
            }

            // Prova a fare una "move atomica"
            try {
                Files.move(tmpPath, finalPath,
                        StandardCopyOption.REPLACE_EXISTING,
                        StandardCopyOption.ATOMIC_MOVE);
            } catch (AtomicMoveNotSupportedException e) {
                // Se non supportato, fallback a move normale
                LOGGER.atWarning().log("Atomic move not supported for outfit: " + outfitName + ", using regular move");
                Files.move(tmpPath, finalPath, StandardCopyOption.REPLACE_EXISTING);
            }

            return SaveOutfitResult.SUCCESS;

        } catch (IOException e) {
            // se ci sono errori, prova a rimuovere il tmp file
            try {
                // Best-effort cleanup: a failed delete is ignored so the original IOException is
                // the one logged.
                Files.deleteIfExists(tmpPath);
            } catch (IOException ignored) {
            }

            LOGGER.atWarning().log("Failed saving for: " + playerUUID + " outfit: " + outfitName + " (" + e.getMessage() + ")");
            return SaveOutfitResult.SAVE_FAILED;
        }
    }

    /**
     * Strips the five-character ".json" suffix, so Knight.json lists as "Knight", in whatever
     * order listFiles returns; a null from listFiles gives an empty list.
     */
    public static List<String> listOutfits(UUID playerUUID) {
        List<String> outfits = new ArrayList<>();
        File folder = getPlayerFolder(playerUUID);
        File[] files = folder.listFiles(candidate -> candidate.isFile() && candidate.getName().endsWith(".json"));
        if (files == null) {
            return outfits;
        }
        for (File file : files) {
            String name = file.getName().substring(0, file.getName().length() - 5);
            outfits.add(name);
        }
        return outfits;
    }

    /**
     * An invalid name counts as not having the outfit.
     */
    public static boolean hasThisOutfit(UUID playerUUID, String outfitName) {
        try {
            return getOutfitFile(playerUUID, outfitName).exists();
        } catch (IllegalArgumentException ignored) {
            return false;
        }
    }

    /**
     * Returns false for an invalid name or a missing file, otherwise the result of File.delete.
     */
    public static boolean deleteOutfit(UUID playerUUID, String outfitName) {
        File file;
        try {
            file = getOutfitFile(playerUUID, outfitName);
        } catch (IllegalArgumentException ignored) {
            LOGGER.atWarning().log("Invalid outfit name for " + playerUUID + ": " + outfitName);
            return false;
        }
        if (!file.exists())
            return false;

        return file.delete();
    }
}
