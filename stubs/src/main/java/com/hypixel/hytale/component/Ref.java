// Stand-in for the game server's ECS: a reference to an entity, valid while the entity is in its
// store.
package com.hypixel.hytale.component;

public class Ref<ECS> {

    private final Store<ECS> store;

    Ref(Store<ECS> store) {
        this.store = store;
    }

    public Store<ECS> getStore() {
        return store;
    }

    public boolean isValid() {
        return store.contains(this);
    }
}
