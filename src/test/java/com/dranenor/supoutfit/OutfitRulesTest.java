/*
 * Checks the outfit name rule and the outfit limit directly on SupOutfitManager, without typing
 * commands.
 */
package com.dranenor.supoutfit;

import com.hypixel.hytale.protocol.PlayerSkin;
import org.junit.jupiter.api.Test;

import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class OutfitRulesTest extends ConsoleTest {

    @Test
    void namesAreLimitedToSafeCharactersAndThirtyTwoLong() {
        // Letters, digits, underscore, space and hyphen pass, and 32 characters is the longest
        // allowed. Names with a slash, a blank name and accented letters fail.
        assertTrue(SupOutfitManager.isValidOutfitName("Summer_2 - B"));
        assertTrue(SupOutfitManager.isValidOutfitName("a".repeat(32)));
        assertFalse(SupOutfitManager.isValidOutfitName("a".repeat(33)));
        assertFalse(SupOutfitManager.isValidOutfitName("../escape"));
        assertFalse(SupOutfitManager.isValidOutfitName("a/b"));
        assertFalse(SupOutfitManager.isValidOutfitName(" "));
        assertFalse(SupOutfitManager.isValidOutfitName("Été"));
    }

    @Test
    void theLimitCountsOnlyNewNames() throws Exception {
        restartWith("{\"maxOutfits\": 1}");
        // A random id that never joined is used, so no player needs to be online for these saves.
        UUID player = UUID.randomUUID();
        PlayerSkin skin = new PlayerSkin();
        skin.face = "Round";
        // Saving Blue a second time succeeds even at a limit of 1; only the new name Red hits the
        // limit.
        assertEquals(SaveOutfitResult.SUCCESS, SupOutfitManager.savePreviewOutfit(player, "Blue", skin));
        assertEquals(SaveOutfitResult.SUCCESS, SupOutfitManager.savePreviewOutfit(player, "Blue", skin));
        assertEquals(SaveOutfitResult.MAX_OUTFITS_REACHED, SupOutfitManager.savePreviewOutfit(player, "Red", skin));
    }
}
