/*
 * Defines a string command argument that passes input through unchanged and offers completions
 * from the sender's saved outfit names, matched case-insensitively by prefix.
 */
package com.dranenor.supoutfit.command;

import com.hypixel.hytale.server.core.command.system.CommandSender;
import com.hypixel.hytale.server.core.command.system.ParseResult;
import com.hypixel.hytale.server.core.command.system.arguments.types.SingleArgumentType;
import com.hypixel.hytale.server.core.command.system.suggestion.SuggestionResult;
import com.dranenor.supoutfit.SupOutfitManager;

import java.util.List;

import javax.annotation.Nonnull;

// Argument type that suggests the player's saved outfit names directly in the Hytale command UI
public class OutfitArgumentType extends SingleArgumentType<String> {
    public static final OutfitArgumentType OUTFIT = new OutfitArgumentType();

    public OutfitArgumentType() {
        super("supoutfit:outfit", "Outfit name", "<outfit>");
    }


    @Override
    public String parse(String input, ParseResult parseResult) {
        // No check is made that the outfit exists; commands using this type handle unknown names
        // themselves.
        return input;
    }

    @Override
    public void suggest(@Nonnull CommandSender sender, @Nonnull String textAlreadyEntered, int numParametersTyped, @Nonnull SuggestionResult result) {
        // Any exception while listing or matching is swallowed, leaving only the suggestions added
        // so far.
        try {
            List<String> outfits = SupOutfitManager.listOutfits(sender.getUuid());
            String search = textAlreadyEntered.toLowerCase();

            for (String outfit : outfits) {
                // Both sides are lower-cased before the prefix test, so typing "kn" suggests both
                // "Knight" and "knave" in their stored casing.
                if (outfit.toLowerCase().startsWith(search)) {
                    result.suggest(outfit);
                }
            }
        } catch (Exception ignored) {}
    }
}
