/*
 * Name-dialog actions, each sent as its name under the Action key.
 */
package com.dranenor.supoutfit.controller;

import com.hypixel.hytale.server.core.ui.builder.EventData;

public enum OutfitNameAction {
    Accept,
    Cancel;

    public EventData toEvent() {
        return EventData.of("Action", name());
    }
}
