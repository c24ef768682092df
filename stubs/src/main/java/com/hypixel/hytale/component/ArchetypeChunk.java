// Stand-in for the game server's ECS: the entities one system tick runs over.
package com.hypixel.hytale.component;

import java.util.List;

public class ArchetypeChunk<ECS> {

    private final Store<ECS> store;
    private final List<Ref<ECS>> refs;

    ArchetypeChunk(Store<ECS> store, List<Ref<ECS>> refs) {
        this.store = store;
        this.refs = refs;
    }

    public <T extends Component<ECS>> T getComponent(int index, ComponentType<ECS, T> type) {
        return store.getComponent(refs.get(index), type);
    }

    public Ref<ECS> getReferenceTo(int index) {
        return refs.get(index);
    }
}
