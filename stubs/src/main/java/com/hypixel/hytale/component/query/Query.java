// Stand-in for the game server's ECS: picks the entities a system ticks.
package com.hypixel.hytale.component.query;

import com.hypixel.hytale.component.Holder;

public interface Query<ECS> {
    boolean test(Holder<ECS> entity);
}
