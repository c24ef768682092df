/*
 * Drives the UI pages through console lines that act as the client. click and type name a UI
 * element selector, and dismiss closes a page from the client side. The console echoes, per
 * player, each UI update, each page open or close and each camera packet. The tests cover opening
 * the browser by command, admin command and item use, the name page for saving and renaming, and
 * the avatar editor's tabs, live preview, cancel, apply and stale events. skin() reads the
 * player's current skin so a test can compare it before and after edits.
 */
package com.dranenor.supoutfit;

import org.junit.jupiter.api.Test;

import java.nio.file.Files;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PagesTest extends ConsoleTest {

    /**
     * Only the line containing "] skin " is the skin dump; anything else printed is skipped, and
     * orElseThrow fails the test if no dump appears.
     */
    private String skin() {
        return type("skin").lines().filter(line -> line.contains("] skin ")).findFirst().orElseThrow();
    }

    @Test
    void browserCommandOpensTheBrowserOnlyWhenEnabled() throws Exception {
        // With the default config the browser command is refused with the wardrobe hint.
        assertTrue(type("join Alice", "/outfit browser").contains("Use the SupOutfit Wardrobe to change your outfit"));

        restartWith("{\"enableChangeByCommand\": true, \"leftSideUI\": true}");
        String typed = type("join Alice", "/outfit save Red", "/outfit browser");
        assertTrue(typed.contains("[Alice] page open OutfitBrowserPage"), typed);
        // leftSideUI puts the browser panel at Left: 0; the same anchor line also carries the
        // width and height.
        assertTrue(typed.contains("#OutfitBrowser.Anchor = (Width: 720, Height: 620, Left: 0)"), typed);
        assertTrue(typed.contains("#OutfitList[0] #OutfitName.Text = Red"), typed);
        assertNoErrors();
    }

    @Test
    void openCommandOpensForSelfOrAnOnlinePlayer() {
        // Alice has no Admin flag and is refused. Bob, an admin, opens the browser for himself and
        // for Alice by name, and gets an error for a name that is not online.
        assertTrue(type("join Alice", "/outfit open").contains("You do not have permission"));
        String typed = type("join Bob Admin", "/outfit open", "/outfit open Alice", "/outfit open Nobody");
        assertTrue(typed.contains("[Bob] page open OutfitBrowserPage") && typed.contains("Opened outfit browser"), typed);
        assertTrue(typed.contains("[Alice] page open OutfitBrowserPage") && typed.contains("Opened outfit browser for Alice"), typed);
        assertTrue(typed.contains("Player not found: Nobody"), typed);
        assertTrue(type("as console", "/outfit open").contains("Only players can use this command"));
        assertNoErrors();
    }

    @Test
    void interactionOpensTheBrowserForItsUser() {
        // use OpenSupOutfit triggers the item interaction, which opens the same browser for Alice.
        String typed = type("join Alice", "use OpenSupOutfit");
        assertTrue(typed.contains("[Alice] page open OutfitBrowserPage"), typed);
        assertNoErrors();
    }

    @Test
    void browserWearsDeletesAndRebuildsTheListAndResetsTheCameraOnClose() throws Exception {
        type("join Alice Admin", "/outfit save Red", "/outfit save Blue");
        editOutfit("Alice", "Blue", "pants", "Jeans.Black");
        String opened = type("/outfit open");
        // Opening the browser switches the player to a custom camera, which closing later sets
        // back to first person.
        assertTrue(opened.contains("packet SetServerCamera[clientCameraView=Custom"), opened);

        // In this test row 0 is Red and row 1 is Blue.
        assertTrue(type("click #OutfitList[1] #WearButton").contains("Selected outfit: Blue"));
        assertTrue(skin().contains("pants=Jeans.Black"));

        String deleted = type("click #OutfitList[0] #DeleteButton");
        assertFalse(Files.exists(outfitFile("Alice", "Red")));
        // After a delete the list is cleared and rebuilt, so the remaining Blue moves to row 0 and
        // no row 1 is written.
        assertTrue(deleted.contains("ui clear #OutfitList") && deleted.contains("#OutfitList[0] #OutfitName.Text = Blue"), deleted);
        assertFalse(deleted.contains("#OutfitList[1]"), deleted);

        String closed = type("click #ExitButton");
        assertTrue(closed.contains("clientCameraView=FirstPerson") && closed.contains("page closed"), closed);
        String dismissed = type("/outfit open", "dismiss");
        // Dismissing from the client also resets the camera, and the reset is the last packet
        // before the dismissal is logged.
        assertTrue(dismissed.endsWith("[Alice] packet SetServerCamera[clientCameraView=FirstPerson, isLocked=false, cameraSettings=null]\n[Alice] page dismissed"), dismissed);
        assertNoErrors();
    }

    @Test
    void namePageRenamesShowsErrorsAndReturnsToTheBrowser() {
        type("join Alice Admin", "/outfit save Red", "/outfit save Blue", "/outfit open");
        String opened = type("click #OutfitList[0] #RenameButton");
        // Rename opens the name page with the current name already filled in.
        assertTrue(opened.contains("#NameTitle.Text = Rename Outfit") && opened.contains("#NameInput.Value = Red"), opened);

        // ../x fails the name check and Blue is taken. Both show an error on the name page, which
        // stays open for the next attempt.
        assertTrue(type("type #NameInput ../x", "click #AcceptButton").contains("#ErrorLabel.Text = Invalid outfit name"));
        assertTrue(type("type #NameInput Blue", "click #AcceptButton")
                .contains("#ErrorLabel.Text = An outfit with that name already exists"));
        String renamed = type("type #NameInput Green", "click #AcceptButton");
        // A successful rename goes back to a freshly opened browser.
        assertTrue(renamed.contains("Renamed outfit Red to Green") && renamed.contains("page open OutfitBrowserPage"), renamed);
        assertTrue(Files.exists(outfitFile("Alice", "Green")) && !Files.exists(outfitFile("Alice", "Red")));

        String cancelled = type("click #OutfitList[0] #RenameButton", "click #CancelButton");
        // Cancel also goes back to the browser; the output ends with the browser binding its
        // editor button.
        assertTrue(cancelled.endsWith("[Alice] ui bind #EditorButton {Action=Editor}"), cancelled);
        assertNoErrors();
    }

    @Test
    void namePageSavesTheEditorSkinAndShowsTheLimit() throws Exception {
        // With a limit of 1 the first editor save passes and the second new name fails.
        restartWith("{\"maxOutfits\": 1}");
        type("join Alice Admin", "/outfit open", "click #EditorButton", "click #TabClothing",
                "click #OptionsList[0][0] #SelectButton");
        assertTrue(type("click #SavePresetButton").contains("#NameTitle.Text = Name Outfit"));
        String saved = type("type #NameInput Jeans Look", "click #AcceptButton");
        // Saving from the editor closes the page rather than going back to the browser.
        assertTrue(saved.contains("Saved outfit: Jeans Look") && saved.contains("page closed"), saved);
        // The first clothing option gives Jeans.Blue pants, which the saved file holds.
        assertTrue(Files.readString(outfitFile("Alice", "Jeans Look")).contains("\"pants\": \"Jeans.Blue\""));

        String limit = type("/outfit open", "click #EditorButton", "click #SavePresetButton",
                "type #NameInput Second", "click #AcceptButton");
        // Second is a new name, so the limit error shows on the name page instead of a save.
        assertTrue(limit.contains("#ErrorLabel.Text = You have reached the maximum number of outfits"), limit);
        assertNoErrors();
    }

    @Test
    void editorListsAllowedPartsAndChangesTheLiveSkinUntilCancelledOrDismissed() {
        type("join Alice Admin", "/outfit open");
        String original = skin();
        type("click #EditorButton");
        String hair = type("click #TabHair");
        assertTrue(hair.contains("#OptionsList[0][0] #OptionName.Text = Short"), hair);
        // Scavenger_Hair is left out of the hair options.
        assertFalse(hair.contains("Scavenger_Hair"), hair);

        // Selecting a hair option changes the live skin at once. Colour 3 then swaps only the
        // colour part of the haircut id, from Black to Red.
        type("click #OptionsList[0][1] #SelectButton");
        assertTrue(skin().contains("haircut=Braid.Black.Long"));
        type("click #ColorList[3] #ColorButton");
        assertTrue(skin().contains("haircut=Braid.Red.Long"));

        // Random then Reset brings back the skin from before the editor opened. Cancel and dismiss
        // below also undo a selection that was never applied.
        type("click #RandomButton", "click #ResetButton");
        assertEquals(original, skin());
        type("click #OptionsList[0][0] #SelectButton", "click #CancelButton");
        assertEquals(original, skin());
        type("/outfit open", "click #EditorButton", "click #TabHair", "click #OptionsList[0][0] #SelectButton", "dismiss");
        assertEquals(original, skin());
        assertNoErrors();
    }

    @Test
    void editorApplyRefusesAnInvalidSkinAndKeepsAValidOne() throws Exception {
        // Broken is saved, edited to an unknown pants id and worn, so the editor starts from an
        // invalid skin.
        type("join Alice Admin", "/outfit save Broken");
        editOutfit("Alice", "Broken", "pants", "Nope");
        type("/outfit open", "click #OutfitList[0] #WearButton", "click #EditorButton");
        // Apply checks the whole skin and refuses it, naming the bad part, while the worn skin
        // keeps pants=Nope.
        String refused = type("click #ApplyButton");
        assertTrue(refused.contains("Invalid avatar selection: Unknown pants part: Nope"), refused);
        assertTrue(skin().contains("pants=Nope"));

        // Replacing the pants with the first clothing option makes the skin valid, so Apply closes
        // the page and keeps Jeans.Blue.
        type("/outfit open", "click #EditorButton", "click #TabClothing", "click #OptionsList[0][0] #SelectButton");
        assertTrue(type("click #ApplyButton").contains("page closed"));
        assertTrue(skin().contains("pants=Jeans.Blue"));
        assertNoErrors();
    }

    @Test
    void editorIgnoresEventsFromStaleListsAndColoursBeforeASelect() {
        // After the switch to Body, subcategory row 3 is from a list no longer shown, and the
        // colour click comes before any option is selected in this tab. Both must print nothing
        // and leave the skin unchanged.
        type("join Alice Admin", "/outfit open", "click #EditorButton", "click #TabHair",
                "click #OptionsList[0][1] #SelectButton", "click #TabAccessories", "click #TabBody");
        String before = skin();
        String staleSubcategory = type("click #SubcategoryList[3] #SubcategoryButton");
        assertEquals("", staleSubcategory);
        String staleColour = type("click #ColorList[3] #ColorButton");
        assertEquals("", staleColour);
        assertEquals(before, skin());
        assertNoErrors();
    }
}
