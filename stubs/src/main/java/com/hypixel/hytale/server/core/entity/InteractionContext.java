// Stand-in for the game server's interaction context: who performs the interaction.
package com.hypixel.hytale.server.core.entity;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public class InteractionContext {

    private final Ref<EntityStore> owningEntity;

    public InteractionContext(Ref<EntityStore> owningEntity) {
        this.owningEntity = owningEntity;
    }

    public Ref<EntityStore> getOwningEntity() {
        return owningEntity;
    }
}
