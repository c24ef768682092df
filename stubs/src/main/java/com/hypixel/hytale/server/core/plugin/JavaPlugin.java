// Stand-in for the game server's plug-in base class: the manifest, the registries a plug-in
// registers into, and the setup / start / shutdown steps the server runs.
package com.hypixel.hytale.server.core.plugin;

import com.hypixel.hytale.codec.lookup.CodecMapCodec;
import com.hypixel.hytale.common.plugin.PluginManifest;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import standin.ServerConsole;

public abstract class JavaPlugin {

    private final JavaPluginInit init;

    protected JavaPlugin(JavaPluginInit init) {
        this.init = init;
    }

    public PluginManifest getManifest() {
        return init.manifest();
    }

    public Store<EntityStore> getEntityStoreRegistry() {
        return init.server().getWorld().getEntityStore().getStore();
    }

    public ServerConsole getEventRegistry() {
        return init.server();
    }

    public ServerConsole getCommandRegistry() {
        return init.server();
    }

    public <T> CodecMapCodec<T> getCodecRegistry(CodecMapCodec<T> codec) {
        return codec;
    }

    protected void setup() {
    }

    protected void start() {
    }

    protected void shutdown() {
    }

    /**
     * The server's part: setup then start on load, shutdown on stop.
     */
    public final void load() {
        setup();
        start();
    }

    public final void unload() {
        shutdown();
    }
}
