// Stand-in for the game server's UI value.
package com.hypixel.hytale.server.core.ui;

public record Value(int value) {

    public static Value of(int value) {
        return new Value(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
