package com.dranenor.supoutfit;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import standin.ServerConsole;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.assertFalse;

/**
 * Starts the stand-in server on the built plug-in classes in a clean working directory (the
 * surefire scratch folder) and types console lines as a user would.
 */
public abstract class ConsoleTest {

    protected static final Path DATA = Path.of("mods", "SupOutfit");

    protected final List<String> output = new ArrayList<>();
    protected ServerConsole console;

    @BeforeEach
    void startServer() throws Exception {
        deleteData();
        start();
    }

    private void start() throws Exception {
        console = new ServerConsole(output::add);
        console.load(Path.of(System.getProperty("plugin.classes")));
    }

    /**
     * Stops the server, writes config.json as a user would, and starts it again.
     */
    protected void restartWith(String config) throws Exception {
        console.stop();
        Files.writeString(DATA.resolve("config.json"), config);
        start();
    }

    protected Path outfitFile(String player, String outfit) {
        return DATA.resolve("Outfits").resolve(console.findPlayer(player).getUuid().toString()).resolve(outfit + ".json");
    }

    /**
     * Edits one skin slot of a saved outfit file, so wearing it visibly changes the skin.
     */
    protected void editOutfit(String player, String outfit, String slot, String value) throws IOException {
        Path file = outfitFile(player, outfit);
        JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        json.getAsJsonObject("skin").addProperty(slot, value);
        Files.writeString(file, json.toString());
    }

    protected void assertNoErrors() {
        String all = String.join("\n", output);
        assertFalse(all.contains("[ERROR]"), all);
    }

    @AfterEach
    void stopServer() {
        console.stop();
    }

    protected static void deleteData() throws IOException {
        if (Files.exists(DATA)) {
            try (Stream<Path> files = Files.walk(DATA)) {
                for (Path file : files.sorted(Comparator.reverseOrder()).toList()) {
                    Files.delete(file);
                }
            }
        }
    }

    /**
     * Types the lines and returns what they printed, one line each.
     */
    protected String type(String... lines) {
        int from = output.size();
        for (String line : lines) {
            console.line(line);
        }
        return String.join("\n", output.subList(from, output.size()));
    }
}
