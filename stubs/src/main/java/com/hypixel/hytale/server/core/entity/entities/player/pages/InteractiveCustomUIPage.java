// Stand-in for the game server's custom UI page: built when opened, updated and closed through
// its player's page manager, and handed the events its bindings send, decoded by its codec.
package com.hypixel.hytale.server.core.entity.entities.player.pages;

import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.protocol.packets.interface_.CustomPageLifetime;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.ui.builder.UICommandBuilder;
import com.hypixel.hytale.server.core.ui.builder.UIEventBuilder;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public abstract class InteractiveCustomUIPage<T> {

    private final PlayerRef owner;
    private final BuilderCodec<T> eventCodec;

    protected InteractiveCustomUIPage(PlayerRef owner, CustomPageLifetime lifetime, BuilderCodec<T> eventCodec) {
        this.owner = owner;
        this.eventCodec = eventCodec;
    }

    public abstract void build(Ref<EntityStore> ref, UICommandBuilder cmd, UIEventBuilder eb, Store<EntityStore> store);

    public void handleDataEvent(Ref<EntityStore> ref, Store<EntityStore> store, T data) {
    }

    public void onDismiss(Ref<EntityStore> ref, Store<EntityStore> store) {
    }

    public BuilderCodec<T> getEventCodec() {
        return eventCodec;
    }

    protected void sendUpdate(UICommandBuilder cmd, UIEventBuilder eb, boolean clear) {
        PageManager pages = pageManager();
        if (pages != null) {
            pages.update(this, cmd, eb);
        }
    }

    protected void close() {
        PageManager pages = pageManager();
        if (pages != null) {
            pages.close(this);
        }
    }

    private PageManager pageManager() {
        Ref<EntityStore> ref = owner.getReference();
        Player player = ref == null ? null : ref.getStore().getComponent(ref, Player.getComponentType());
        return player == null ? null : player.getPageManager();
    }
}
