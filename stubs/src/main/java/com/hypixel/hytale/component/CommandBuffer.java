// Stand-in for the game server's ECS: changes queued during a system tick, applied after it.
package com.hypixel.hytale.component;

import java.util.ArrayList;
import java.util.List;

public class CommandBuffer<ECS> {

    private final Store<ECS> store;
    private final List<Runnable> queued = new ArrayList<>();

    CommandBuffer(Store<ECS> store) {
        this.store = store;
    }

    public Store<ECS> getStore() {
        return store;
    }

    public <T extends Component<ECS>> void replaceComponent(Ref<ECS> ref, ComponentType<ECS, T> type, T component) {
        queued.add(() -> store.replaceComponent(ref, type, component));
    }

    public void tryRemoveComponent(Ref<ECS> ref, ComponentType<ECS, ?> type) {
        queued.add(() -> store.tryRemoveComponent(ref, type));
    }

    void apply() {
        queued.forEach(Runnable::run);
        queued.clear();
    }
}
