/*
 * Wardrobe browser actions, each encoded by its name under the Action key in UI events.
 */
package com.dranenor.supoutfit.controller;

import com.hypixel.hytale.server.core.ui.builder.EventData;

public enum OutfitBrowserAction {
    Equip,
    Rename,
    Delete,
    Editor,
    Close;

    public EventData toEvent() {
        return EventData.of("Action", this.name());
    }
}
