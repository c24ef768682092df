// Stand-in for the game server's ECS: the components of one entity.
package com.hypixel.hytale.component;

import java.util.LinkedHashMap;
import java.util.Map;

public class Holder<ECS> {

    private final Map<ComponentType<ECS, ?>, Component<ECS>> components = new LinkedHashMap<>();

    public <T extends Component<ECS>> T getComponent(ComponentType<ECS, T> type) {
        return type.cast(components.get(type));
    }

    public <T extends Component<ECS>> void putComponent(ComponentType<ECS, T> type, T component) {
        components.put(type, component);
    }

    public void removeComponent(ComponentType<ECS, ?> type) {
        components.remove(type);
    }
}
