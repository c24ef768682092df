package com.dranenor.supoutfit;

/**
 * Outcome of an attempt to save a player's outfit via {@link SupOutfitManager#saveOutfit}.
 */
public enum SaveOutfitResult {
    /** The outfit was saved successfully. */
    SUCCESS,
    /** The player has already reached the maximum allowed number of outfits. */
    MAX_OUTFITS_REACHED,
    /** The outfit could not be saved due to a validation or I/O error. */
    SAVE_FAILED
}
