// Stand-in for the game server's ECS: a piece of data an entity holds in a Store.
package com.hypixel.hytale.component;

public interface Component<ECS> {
}
