// Stand-in for the game server's ECS: the key of one kind of component; as a query it matches
// the entities holding that component.
package com.hypixel.hytale.component;

import com.hypixel.hytale.component.query.Query;

public class ComponentType<ECS, T extends Component<ECS>> implements Query<ECS> {

    private final Class<T> type;

    public ComponentType(Class<T> type) {
        this.type = type;
    }

    public T cast(Object component) {
        return type.cast(component);
    }

    @Override
    public boolean test(Holder<ECS> entity) {
        return entity.getComponent(this) != null;
    }

    @Override
    public String toString() {
        return "ComponentType[" + type.getSimpleName() + "]";
    }
}
