// Stand-in for the game server's ECS: entities and their components, and the systems ticked over
// them. Changes a system queues on its command buffer are applied after its tick.
package com.hypixel.hytale.component;

import com.hypixel.hytale.component.query.Query;
import com.hypixel.hytale.component.system.tick.EntityTickingSystem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public class Store<ECS> {

    private final ECS externalData;
    private final Map<Ref<ECS>, Holder<ECS>> entities = new LinkedHashMap<>();
    private final List<EntityTickingSystem<ECS>> systems = new ArrayList<>();

    public Store(ECS externalData) {
        this.externalData = externalData;
    }

    public ECS getExternalData() {
        return externalData;
    }

    public <T extends Component<ECS>> T getComponent(Ref<ECS> ref, ComponentType<ECS, T> type) {
        Holder<ECS> entity = entities.get(ref);
        return entity == null ? null : entity.getComponent(type);
    }

    public <T extends Component<ECS>> void addComponent(Ref<ECS> ref, ComponentType<ECS, T> type, T component) {
        if (getComponent(ref, type) != null) {
            throw new IllegalStateException("Entity already has " + type);
        }
        replaceComponent(ref, type, component);
    }

    public <T extends Component<ECS>> void replaceComponent(Ref<ECS> ref, ComponentType<ECS, T> type, T component) {
        Holder<ECS> entity = entities.get(ref);
        if (entity == null) {
            throw new IllegalStateException("Invalid entity reference");
        }
        entity.putComponent(type, component);
    }

    public void tryRemoveComponent(Ref<ECS> ref, ComponentType<ECS, ?> type) {
        Holder<ECS> entity = entities.get(ref);
        if (entity != null) {
            entity.removeComponent(type);
        }
    }

    public Ref<ECS> addEntity(Holder<ECS> entity) {
        Ref<ECS> ref = new Ref<>(this);
        entities.put(ref, entity);
        return ref;
    }

    public void removeEntity(Ref<ECS> ref) {
        entities.remove(ref);
    }

    boolean contains(Ref<ECS> ref) {
        return entities.containsKey(ref);
    }

    public <T extends Component<ECS>> ComponentType<ECS, T> registerComponent(Class<T> type, Supplier<T> constructor) {
        return new ComponentType<>(type);
    }

    public void registerSystem(EntityTickingSystem<ECS> system) {
        systems.add(system);
    }

    public void tick(float delta) {
        for (EntityTickingSystem<ECS> system : systems) {
            Query<ECS> query = system.getQuery();
            List<Ref<ECS>> matched = entities.entrySet().stream()
                    .filter(entry -> query == null || query.test(entry.getValue()))
                    .map(Map.Entry::getKey)
                    .toList();
            ArchetypeChunk<ECS> chunk = new ArchetypeChunk<>(this, matched);
            CommandBuffer<ECS> buffer = new CommandBuffer<>(this);
            for (int index = 0; index < matched.size(); index++) {
                system.tick(delta, index, chunk, this, buffer);
            }
            buffer.apply();
        }
    }
}
