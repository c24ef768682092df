/*
 * Actions of the avatar editor UI; toEvent sends the constant's name under the Action key for
 * event bindings.
 */
package com.dranenor.supoutfit.controller;

import com.hypixel.hytale.server.core.ui.builder.EventData;

public enum AvatarEditorAction {
    Random,
    Reset,
    Body,
    Face,
    Hair,
    Clothing,
    Accessories,
    Subcategory,
    Save,
    Apply,
    Cancel,
    Select,
    Color;

    public EventData toEvent() {
        return EventData.of("Action", name());
    }
}
