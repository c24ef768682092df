// Stand-in for the game server's player reference: name, UUID and language of a player, the
// component that ties them to the player's entity, chat and packets to that player.
package com.hypixel.hytale.server.core.universe;

import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.CommandSender;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import standin.ServerConsole;

import java.util.UUID;

public class PlayerRef implements Component<EntityStore>, CommandSender {

    private static final ComponentType<EntityStore, PlayerRef> TYPE = new ComponentType<>(PlayerRef.class);

    private final String username;
    private final UUID uuid;
    private final String language;
    /**
     * Rotation never changes here, while the game server's transform follows the player.
     */
    private final Transform transform = new Transform(new Rotation(0f, 0f, 0f));
    private final PacketHandler packetHandler = new PacketHandler();
    private Ref<EntityStore> reference;

    public PlayerRef(String username, UUID uuid, String language) {
        this.username = username;
        this.uuid = uuid;
        this.language = language;
    }

    public static ComponentType<EntityStore, PlayerRef> getComponentType() {
        return TYPE;
    }

    public String getUsername() {
        return username;
    }

    @Override
    public UUID getUuid() {
        return uuid;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Null while the player is offline.
     */
    public Ref<EntityStore> getReference() {
        return reference;
    }

    public void setReference(Ref<EntityStore> reference) {
        this.reference = reference;
    }

    @Override
    public void sendMessage(Message message) {
        // Only prints to the server console; the game server's player reference sends the message
        // to that player's client.
        ServerConsole.print("[" + username + "] chat " + message);
    }

    public Transform getTransform() {
        return transform;
    }

    public PacketHandler getPacketHandler() {
        return packetHandler;
    }

    public record Rotation(float yaw, float pitch, float roll) {
    }

    public record Transform(Rotation rotation) {
        public Rotation getRotation() {
            return rotation;
        }
    }

    public class PacketHandler {
        public void writeNoCache(Object packet) {
            // Printed only, not sent over the network as on the game server.
            ServerConsole.print("[" + username + "] packet " + packet);
        }
    }
}
