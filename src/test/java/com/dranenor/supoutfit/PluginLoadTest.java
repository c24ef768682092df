/*
 * Checks what the plug-in prints on load, its help, info and unknown sub-command replies, and the
 * message on shutdown. /so answers as another name for the command. After stop the plug-in
 * instance is cleared.
 */
package com.dranenor.supoutfit;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PluginLoadTest extends ConsoleTest {

    @Test
    void loadsFromManifestAnswersHelpAndInfoAndShutsDown() {
        // output already holds what was printed while @BeforeEach started the server.
        String start = String.join("\n", output);
        assertTrue(start.contains(":: SupOutfit :: v1.0.0"), start);
        assertTrue(start.contains("Setup complete!") && start.contains("Started!"), start);

        String typed = type("join Alice", "/outfit help", "/so info", "/outfit nosuch");
        assertTrue(typed.contains("Player joined: Alice"), typed);
        assertTrue(typed.contains("=== SupOutfit Commands ===") && typed.contains("/outfit reload"), typed);
        assertTrue(typed.contains("Name: SupOutfit") && typed.contains("Version: 1.0.0"), typed);
        assertTrue(typed.contains("Author: Dranenor") && typed.contains("Running"), typed);
        assertTrue(typed.contains("Unknown sub-command: nosuch"), typed);
        // No line may mention ERROR at all, which is stricter than the [ERROR] tag assertNoErrors
        // looks for.
        assertFalse(typed.contains("ERROR"), typed);

        console.stop();
        assertTrue(String.join("\n", output).contains("Goodbye!"));
        assertNull(SupOutfitPlugin.getInstance());
    }
}
