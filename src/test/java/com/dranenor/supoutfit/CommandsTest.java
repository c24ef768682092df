/*
 * Types /outfit commands as a joined player and checks both the printed replies and the outfit
 * files in that player's folder. Each test starts from an empty data folder and the default
 * config. restartWith swaps in a config that changes the outfit limit or allows changing outfits
 * by command. Replies are matched by substring, and the whole typed output is passed as the
 * assertion message so a failure shows everything that was printed.
 */
package com.dranenor.supoutfit;

import com.dranenor.supoutfit.component.PendingOutfitComponent;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CommandsTest extends ConsoleTest {

    @Test
    void saveWritesTheSkinAndRefusesDuplicateInvalidNameAndLimit() throws Exception {
        // With a limit of 2, quoted Red Coat saves. Unquoted Red Coat is two arguments and is
        // refused. The repeat is a duplicate, and ../x fails the name check. Blue fills the second
        // slot, and Green hits the limit.
        restartWith("{\"maxOutfits\": 2}");
        String typed = type("join Alice", "/outfit save \"Red Coat\"", "/outfit save Red Coat",
                "/outfit save \"Red Coat\"", "/outfit save ../x", "/outfit save Blue", "/outfit save Green");
        assertTrue(typed.contains("Saved outfit: Red Coat"), typed);
        assertTrue(Files.readString(outfitFile("Alice", "Red Coat")).contains("\"skin\""));
        assertTrue(typed.contains("Wrong number of arguments"), typed);
        assertTrue(typed.contains("You already have an outfit with that name"), typed);
        assertTrue(typed.contains("Failed saving outfit: ../x"), typed);
        // outfitFile resolves ../x.json one folder up, into Outfits, so this also checks that
        // nothing was written outside the player's folder.
        assertFalse(Files.exists(outfitFile("Alice", "../x")));
        assertTrue(typed.contains("Saved outfit: Blue"), typed);
        assertTrue(typed.contains("You have reached the maximum number of outfits"), typed);
        assertFalse(Files.exists(outfitFile("Alice", "Green")));
    }

    @Test
    void listWarnsWhenEmptyThenListsEachOutfit() {
        String empty = type("join Alice", "/outfit list");
        assertTrue(empty.contains("No outfits saved"), empty);
        String listed = type("/outfit save Red", "/outfit save Blue", "/outfit list");
        assertTrue(listed.contains("Saved outfits:") && listed.contains(" - Red") && listed.contains(" - Blue"), listed);
        // As the console sender, list is refused, because it needs a player.
        assertTrue(type("as console", "/outfit list").contains("Only players can use this command"));
    }

    @Test
    void renameMovesTheFileAndReportsMissingOrTakenNames() {
        // Nope does not exist and Blue is already taken, so both of the last two renames print the
        // same failure line with their own names.
        String typed = type("join Alice", "/outfit save Red", "/outfit save Blue", "/outfit rename Red Green",
                "/outfit rename Nope X", "/outfit rename Green Blue");
        assertTrue(typed.contains("Renamed outfit Red to Green"), typed);
        assertTrue(Files.exists(outfitFile("Alice", "Green")) && !Files.exists(outfitFile("Alice", "Red")));
        assertTrue(typed.contains("Could not rename outfit Nope to X"), typed);
        assertTrue(typed.contains("Could not rename outfit Green to Blue"), typed);
    }

    @Test
    void deleteRemovesTheFileAndNamesIt() {
        String typed = type("join Alice", "/outfit save Green", "/outfit delete Green", "/outfit delete Nope");
        assertTrue(typed.contains("Deleted outfit: Green"), typed);
        assertFalse(Files.exists(outfitFile("Alice", "Green")));
        assertTrue(typed.contains("Outfit not found"), typed);
    }

    @Test
    void setIsRefusedWhileDisabledThenAppliesTheSkinOnTheNextTick() throws Exception {
        type("join Alice", "/outfit save Blue");
        // The default config has enableChangeByCommand off, so set is refused with the wardrobe
        // hint.
        assertTrue(type("/outfit set Blue").contains("Use the SupOutfit Wardrobe to change your outfit"));

        // The file is edited before restarting so that wearing Blue visibly changes the pants in
        // the skin dump.
        editOutfit("Alice", "Blue", "pants", "Jeans.Black");
        restartWith("{\"enableChangeByCommand\": true}");
        // set only queues the change. The skin line typed next already shows Jeans.Black, and the
        // reply for the unknown Nope names it.
        String typed = type("join Alice", "/outfit set Blue", "skin", "/outfit set Nope");
        assertTrue(typed.contains("Selected outfit: Blue"), typed);
        assertTrue(typed.contains("pants=Jeans.Black"), typed);
        assertTrue(typed.contains("You don't have an outfit named Nope"), typed);
        Ref<EntityStore> ref = console.findPlayer("Alice").getReference();
        // Once the outfit is applied, no PendingOutfitComponent is left on Alice's entity.
        assertNull(ref.getStore().getComponent(ref, PendingOutfitComponent.getComponentType()));
    }

    @Test
    void suggestionsAreSavedNamesMatchingThePrefixIgnoringCase() {
        String typed = type("join Alice", "/outfit save Blue", "/outfit save black", "/outfit save Red",
                "suggest /outfit set bl", "suggest /outfit rename R");
        // Blue and black both start with bl when case is ignored, and their order is not fixed, so
        // either order passes; Red is the only match for R.
        assertTrue(typed.contains("suggestions [Blue, black]") || typed.contains("suggestions [black, Blue]"), typed);
        assertTrue(typed.contains("suggestions [Red]"), typed);
    }

    @Test
    void reloadNeedsAdminAndAppliesTheEditedFile() throws Exception {
        // Alice joins without the Admin flag and is refused; Bob joins with it below.
        assertTrue(type("join Alice", "/outfit reload").contains("You do not have permission to use /supoutfit reload"));

        // The file is rewritten while the server runs, and reload must pick up all three values.
        Files.writeString(DATA.resolve("config.json"), "{\"maxOutfits\": 2, \"enableChangeByCommand\": true, \"leftSideUI\": true}");
        String typed = type("join Bob Admin", "/outfit reload");
        assertTrue(typed.contains("Reloading SupOutfit...") && typed.contains("SupOutfit reloaded successfully!"), typed);
        assertEquals(2, SupOutfitPlugin.getInstance().getConfig().getMaxOutfits());
        assertTrue(SupOutfitPlugin.getInstance().getConfig().isChangeByCommandEnabled());
        assertTrue(SupOutfitPlugin.getInstance().getConfig().isLeftSideUI());
    }

    @Test
    void joinAndLeaveAreLogged() {
        String typed = type("join Alice", "leave Alice");
        assertTrue(typed.contains("Player joined: Alice") && typed.contains("Player disconnected: Alice"), typed);
    }
}
