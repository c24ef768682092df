// Stand-in for the game server's item interaction: created by id from the codec registry when a
// player uses an item.
package com.hypixel.hytale.server.core.modules.interaction.interaction.config;

import com.hypixel.hytale.codec.lookup.CodecMapCodec;
import com.hypixel.hytale.server.core.entity.InteractionContext;

public abstract class Interaction {

    public static final CodecMapCodec<Interaction> CODEC = new CodecMapCodec<>();

    public abstract void use(InteractionContext context);
}
