/*
 * Groups a player UUID with an entity Ref and Store so the three travel together as one immutable
 * value.
 */
package com.dranenor.supoutfit.command.util;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.UUID;

public record PlayerContext(UUID uuid, Ref<EntityStore> ref, Store<EntityStore> store) {}
