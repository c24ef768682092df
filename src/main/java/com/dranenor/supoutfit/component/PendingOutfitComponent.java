/*
 * Entity component that carries one target string on the EntityStore. Its component type handle is
 * fetched from the plugin singleton on every getComponentType call.
 */
package com.dranenor.supoutfit.component;

import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.dranenor.supoutfit.SupOutfitPlugin;

import javax.annotation.Nonnull;

public record PendingOutfitComponent(String target) implements Component<EntityStore> {

    /**
     * The no-arg form stores an empty string, so target is never null through this constructor.
     */
    public PendingOutfitComponent() {
        this("");
    }

    public PendingOutfitComponent(PendingOutfitComponent other) {
        this(other.target());
    }

    @Override
    public Component<EntityStore> clone() {
        // Copies through the copy constructor; the String is shared, which is harmless because
        // Strings are immutable.
        return new PendingOutfitComponent(this);
    }

    @Nonnull
    public static ComponentType<EntityStore, PendingOutfitComponent> getComponentType() {
        return SupOutfitPlugin.getInstance().getPendingOutfitType();
    }
}
