package com.dranenor.supoutfit.api;

import com.hypixel.hytale.protocol.PlayerSkin;

import java.util.Objects;

import javax.annotation.Nonnull;

// Immutable snapshot of a saved outfit. The PlayerSkin field is defensively
// copied on construction and on access so callers cannot mutate our
// internal representation through the reference we hand them.

public record OutfitData(@Nonnull String name, float scale, @Nonnull PlayerSkin skin) {
    public OutfitData {
        Objects.requireNonNull(name, "name");
        Objects.requireNonNull(skin, "skin");
        // Copied here so later edits to the caller's skin object leave this record unchanged.
        skin = new PlayerSkin(skin);
    }

    @Override
    public PlayerSkin skin() {
        // Each call returns a new copy, so changes to it never reach the stored skin.
        return new PlayerSkin(skin);
    }
}
