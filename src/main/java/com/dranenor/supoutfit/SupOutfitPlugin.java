/*
 * Plugin entry point that wires the outfit feature into the server: the constructor publishes the
 * instance and creates the config and its loader, and setup loads the config and then registers
 * the pending-outfit component, the system that consumes it, the join and disconnect listeners,
 * the command, the OpenSupOutfit interaction codec and the API object. Other classes reach this
 * state through the static getInstance, which is valid from construction until shutdown clears it.
 */
package com.dranenor.supoutfit;

import com.hypixel.hytale.common.plugin.PluginManifest;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.logger.HytaleLogger;
import com.hypixel.hytale.server.core.event.events.player.AddPlayerToWorldEvent;
import com.hypixel.hytale.server.core.event.events.player.PlayerDisconnectEvent;
import com.hypixel.hytale.server.core.modules.interaction.interaction.config.Interaction;
import com.hypixel.hytale.server.core.plugin.JavaPlugin;
import com.hypixel.hytale.server.core.plugin.JavaPluginInit;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.dranenor.supoutfit.api.SupOutfitAPI;
import com.dranenor.supoutfit.api.impl.SupOutfitAPIImpl;
import com.dranenor.supoutfit.command.SupOutfitCommand;
import com.dranenor.supoutfit.component.PendingOutfitComponent;
import com.dranenor.supoutfit.config.SupConfigLoader;
import com.dranenor.supoutfit.config.SupOutfitConfig;
import com.dranenor.supoutfit.event.SupOutfitEvents;
import com.dranenor.supoutfit.interaction.OpenSupOutfitInteraction;

import javax.annotation.Nonnull;

public class SupOutfitPlugin extends JavaPlugin {

    public static final HytaleLogger LOGGER = HytaleLogger.get("SupOutfit");
    /**
     * Static handle set in the constructor and cleared in shutdown; SupOutfitManager reads the
     * outfit limit through it.
     */
    private static SupOutfitPlugin instance;
    private final SupOutfitConfig config;
    private final SupConfigLoader configLoader;
    private final PluginManifest manifest;
    /**
     * Both this and api are assigned in setup, so their getters return null until setup has run.
     */
    private ComponentType<EntityStore, PendingOutfitComponent> pendingOutfitType;
    private SupOutfitAPI api;

    public SupOutfitPlugin(@Nonnull JavaPluginInit init) {
        super(init);
        instance = this;

        // Filled in setup by configLoader.load, before any registration that could lead to reading
        // it.
        config = new SupOutfitConfig();
        manifest = this.getManifest();
        configLoader = new SupConfigLoader();
    }

    @Override
    protected void setup() {
        // Config
        configLoader.load(config);
        // Logo
        printSplash();
        // Component
        pendingOutfitType = this.getEntityStoreRegistry().registerComponent(
                PendingOutfitComponent.class,
                PendingOutfitComponent::new
        );
        // The component type has to be registered first because the system below is constructed
        // with it and uses it as its query.
        LOGGER.atInfo().log("Component registered: " + pendingOutfitType);
        // System
        this.getEntityStoreRegistry().registerSystem(new SupOutfitSystem(pendingOutfitType));
        LOGGER.atInfo().log("System registered");
        // Events
        getEventRegistry().registerGlobal(AddPlayerToWorldEvent.class, SupOutfitEvents::onAddPlayerToWorldEvent);
        getEventRegistry().registerGlobal(PlayerDisconnectEvent.class, SupOutfitEvents::onPlayerDisconnectEvent);
        LOGGER.atInfo().log("Events registered");
        // Commands
        getCommandRegistry().registerCommand(new SupOutfitCommand());
        LOGGER.atInfo().log("Commands registered");
        // Interaction
        getCodecRegistry(Interaction.CODEC)
                .register("OpenSupOutfit", OpenSupOutfitInteraction.class, OpenSupOutfitInteraction.CODEC);
        LOGGER.atInfo().log("Interaction registered");
        // API
        api = new SupOutfitAPIImpl();
        LOGGER.atInfo().log("API registered");

        LOGGER.atInfo().log("Setup complete!");
    }

    private void printSplash() {
        LOGGER.atInfo().log("");
        LOGGER.atInfo().log(" :: SupOutfit :: v" + manifest.getVersion());
        LOGGER.atInfo().log("");
    }

    @Override
    protected void start() {
        LOGGER.atInfo().log("Started!");
    }

    @Override
    protected void shutdown() {
        LOGGER.atInfo().log("");
        LOGGER.atInfo().log(" [" + manifest.getName() + "] Systems shutting down...");
        LOGGER.atInfo().log(" [" + manifest.getName() + "] Goodbye!");
        LOGGER.atInfo().log("");
        // Clearing the static reference makes getInstance return null after shutdown, so code that
        // calls getInstance().getConfig(), such as SupOutfitManager.saveOutfit for a new outfit,
        // depends on running before this point.
        instance = null;
    }

    public static SupOutfitPlugin getInstance() {
        return instance;
    }

    public SupOutfitConfig getConfig() {
        return config;
    }

    public SupConfigLoader getConfigLoader() {
        return configLoader;
    }

    public SupOutfitAPI getAPI() {
        return api;
    }

    public ComponentType<EntityStore, PendingOutfitComponent> getPendingOutfitType() {
        return pendingOutfitType;
    }
}
