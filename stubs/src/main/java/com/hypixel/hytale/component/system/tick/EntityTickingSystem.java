// Stand-in for the game server's ECS: a system ticked once per matching entity.
package com.hypixel.hytale.component.system.tick;

import com.hypixel.hytale.component.ArchetypeChunk;
import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.component.query.Query;

public abstract class EntityTickingSystem<ECS> {

    public abstract void tick(float delta, int index, ArchetypeChunk<ECS> archetypeChunk, Store<ECS> store,
            CommandBuffer<ECS> commandBuffer);

    public abstract Query<ECS> getQuery();
}
