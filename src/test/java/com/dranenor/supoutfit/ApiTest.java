/*
 * Works through SupOutfitAPI.get() on a running server with one joined player, as another plug-in
 * would use it. The first test checks save results against the outfit limit, then listing, rename
 * and delete against the files on disk, the asynchronous apply, and the two page openers. It ends
 * by checking that get() returns null once the server stops. The second test checks that outfits
 * read through the API cannot be changed from outside. darkJeans builds the skin both tests save.
 */
package com.dranenor.supoutfit;

import com.dranenor.supoutfit.api.OutfitData;
import com.dranenor.supoutfit.api.OutfitSaveResult;
import com.dranenor.supoutfit.api.SupOutfitAPI;
import com.hypixel.hytale.protocol.PlayerSkin;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Calls SupOutfitAPI as another plug-in would, with SupOutfit loaded by the stand-in server.
 */
class ApiTest extends ConsoleTest {

    /**
     * Two set slots are enough to spot this skin later in the skin dump as face=Round,
     * pants=Jeans.Black.
     */
    private PlayerSkin darkJeans() {
        PlayerSkin skin = new PlayerSkin();
        skin.face = "Round";
        skin.pants = "Jeans.Black";
        return skin;
    }

    @Test
    void anotherPluginSavesListsRenamesDeletesAppliesAndOpensPages() throws Exception {
        // With a limit of two, Night and Day fill it, so the third new name, Third, gives
        // MAX_OUTFITS_REACHED; the refused ../x was never stored and does not count.
        restartWith("{\"maxOutfits\": 2}");
        type("join Alice");
        SupOutfitAPI api = SupOutfitAPI.get();
        PlayerRef alice = console.findPlayer("Alice");
        UUID uuid = alice.getUuid();
        assertEquals(1, api.getApiVersion());
        assertEquals(2, api.getMaxOutfits());

        assertEquals(OutfitSaveResult.INVALID_NAME, api.saveOutfit(uuid, "../x", darkJeans()));
        assertEquals(OutfitSaveResult.SUCCESS, api.saveOutfit(uuid, "Night", darkJeans()));
        assertEquals(OutfitSaveResult.SUCCESS, api.saveOutfit(uuid, "Day", darkJeans()));
        assertEquals(OutfitSaveResult.MAX_OUTFITS_REACHED, api.saveOutfit(uuid, "Third", darkJeans()));
        // The names are sorted first so the check does not depend on the order getOutfitNames
        // returns.
        assertEquals(List.of("Day", "Night"), api.getOutfitNames(uuid).stream().sorted().toList());
        assertTrue(api.renameOutfit(uuid, "Day", "Dawn") && Files.exists(outfitFile("Alice", "Dawn")));
        assertTrue(api.deleteOutfit(uuid, "Dawn"));
        assertFalse(api.hasOutfit(uuid, "Dawn") || Files.exists(outfitFile("Alice", "Dawn")));
        assertTrue(api.hasOutfit(uuid, "Night"));

        // Both futures are still pending right after the call. Typing lines lets the server run
        // the change; only then does the skin show the new slots and applied complete with true.
        CompletableFuture<Boolean> applied = api.applyOutfit(alice, "Night");
        CompletableFuture<Boolean> unknown = api.applyOutfit(alice, "Nope");
        assertFalse(applied.isDone());
        assertTrue(type("", "skin").contains("face=Round, pants=Jeans.Black"));
        assertTrue(applied.get());
        assertFalse(unknown.get());
        // A blank name completes with false rather than failing the future.
        assertFalse(api.applyOutfit(alice, " ").get());

        api.openOutfitBrowser(alice);
        assertTrue(type("").contains("[Alice] page open OutfitBrowserPage"));
        api.openAvatarEditor(alice);
        assertTrue(type("").contains("[Alice] page open AvatarEditorPage"));
        assertNoErrors();

        console.stop();
        assertNull(SupOutfitAPI.get());
    }

    @Test
    void getOutfitHandsOutACopyOfTheStoredSkin() {
        type("join Alice");
        SupOutfitAPI api = SupOutfitAPI.get();
        UUID uuid = console.findPlayer("Alice").getUuid();
        api.saveOutfit(uuid, "Night", darkJeans());

        // Writing into outfit.skin() changes neither the next skin() call nor a fresh getOutfit,
        // so each call hands out its own copy of the stored skin.
        OutfitData outfit = api.getOutfit(uuid, "Night");
        outfit.skin().pants = "Shorts.Khaki";
        assertEquals("Night", outfit.name());
        assertEquals("Jeans.Black", outfit.skin().pants);
        assertEquals("Jeans.Black", api.getOutfit(uuid, "Night").skin().pants);
        // An unknown name gives null.
        assertNull(api.getOutfit(uuid, "Nope"));
    }
}
