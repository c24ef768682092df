// Stand-in for the game server's simple interaction: a use runs its first tick.
package com.hypixel.hytale.server.core.modules.interaction.interaction.config;

import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.protocol.InteractionType;
import com.hypixel.hytale.server.core.entity.InteractionContext;
import com.hypixel.hytale.server.core.modules.interaction.interaction.CooldownHandler;

public class SimpleInteraction extends Interaction {

    public static final BuilderCodec<SimpleInteraction> CODEC =
            BuilderCodec.builder(SimpleInteraction.class, SimpleInteraction::new).build();

    protected void tick0(boolean firstRun, float time, InteractionType type, InteractionContext context,
            CooldownHandler cooldownHandler) {
    }

    @Override
    public void use(InteractionContext context) {
        tick0(true, 0f, InteractionType.Use, context, new CooldownHandler());
    }
}
