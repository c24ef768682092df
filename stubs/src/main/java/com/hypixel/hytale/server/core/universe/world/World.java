// Stand-in for the game server's world: one entity store and a queue of tasks that run on the
// world's own turn.
package com.hypixel.hytale.server.core.universe.world;

import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import standin.ServerConsole;

import java.util.ArrayDeque;
import java.util.Queue;

public class World {

    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final EntityStore entityStore = new EntityStore(this);

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public EntityStore getEntityStore() {
        return entityStore;
    }

    /**
     * Runs the queued tasks, one tick of the systems, then the tasks that tick queued.
     */
    public void tick(float delta) {
        runTasks();
        entityStore.getStore().tick(delta);
        runTasks();
    }

    private void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            try {
                task.run();
            } catch (RuntimeException e) {
                ServerConsole.print("[SEVERE] [World] Task failed: " + e);
            }
        }
    }
}
