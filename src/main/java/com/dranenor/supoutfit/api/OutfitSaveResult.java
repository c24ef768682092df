package com.dranenor.supoutfit.api;

//Result of a save request.

public enum OutfitSaveResult {
    SUCCESS,
    MAX_OUTFITS_REACHED,
    /**
     * The API returns this when the name fails validation, before any save is attempted.
     */
    INVALID_NAME,
    SAVE_FAILED
}
