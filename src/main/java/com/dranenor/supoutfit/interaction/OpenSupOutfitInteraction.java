/*
 * Opens the outfit browser page for the entity that triggers this interaction. tick0 acts only on
 * its first run and checks the owning entity reference. It then schedules a task on the entity's
 * world that fetches the Player and PlayerRef components and hands a new OutfitBrowserPage to the
 * player's page manager. CODEC extends SimpleInteraction.CODEC without adding fields.
 */
package com.dranenor.supoutfit.interaction;

import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.protocol.InteractionType;
import com.hypixel.hytale.server.core.entity.InteractionContext;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.modules.interaction.interaction.CooldownHandler;
import com.hypixel.hytale.server.core.modules.interaction.interaction.config.SimpleInteraction;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.dranenor.supoutfit.SupOutfitPlugin;
import com.dranenor.supoutfit.controller.OutfitBrowserPage;

import javax.annotation.Nonnull;

public class OpenSupOutfitInteraction extends SimpleInteraction {
    public static final BuilderCodec<OpenSupOutfitInteraction> CODEC = BuilderCodec.builder(
        OpenSupOutfitInteraction.class,
        OpenSupOutfitInteraction::new,
        SimpleInteraction.CODEC).build();

    @Override
    protected void tick0(boolean firstRun, float time, @Nonnull InteractionType type, @Nonnull InteractionContext context,
            @Nonnull CooldownHandler cooldownHandler) {
        // Returning on every later tick ensures one interaction opens the page at most once.
        if (!firstRun) {
            return;
        }

        Ref<EntityStore> ref = context.getOwningEntity();
        // An interaction with no owner, or a removed one, opens nothing.
        if (ref == null || !ref.isValid()) {
            return;
        }

        Store<EntityStore> store = ref.getStore();
        World world = store.getExternalData().getWorld();
        // The page is opened later inside this world task, so the reference is validated again
        // there because the entity may be gone by then.
        world.execute(() -> {
            if (!ref.isValid()) {
                return;
            }

            Player playerComponent = store.getComponent(ref, Player.getComponentType());
            PlayerRef playerRef = store.getComponent(ref, PlayerRef.getComponentType());
            // Owners that are not players, lacking either component, are ignored.
            if (playerComponent == null || playerRef == null) {
                return;
            }

            SupOutfitPlugin plugin = SupOutfitPlugin.getInstance();
            OutfitBrowserPage page = new OutfitBrowserPage(plugin, playerRef);
            playerComponent.getPageManager().openCustomPage(ref, store, page);
        });
    }
}
