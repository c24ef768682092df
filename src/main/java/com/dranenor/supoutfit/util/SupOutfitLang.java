/*
 * Lists the plugin's translatable messages for its pages and command replies, each constant
 * pairing a dotted lookup key with English fallback text. Lang.tr looks up "supoutfit." plus the
 * key, uses the fallback when no translation is returned, and fills {0}, {1} and so on from its
 * arguments in order. Constants are grouped by where they show: the browser and naming pages,
 * command output, editor tabs and subcategories, and commands that open the browser for a player.
 */
package com.dranenor.supoutfit.util;

public enum SupOutfitLang {
    /**
     * Changing a key string changes the lookup key, so translations stored under the old key are
     * no longer found and the fallback is shown instead.
     */
    WARDROBE_SUBTITLE("ui.browser.subtitle", "Your Outfits"),
    WARDROBE_EXIT("ui.browser.exit", "Close"),
    BUTTON_WEAR("ui.card.wear", "Wear"),
    BUTTON_RENAME("ui.card.rename", "Rename"),
    BUTTON_DELETE("ui.card.delete", "Delete"),
    /**
     * OutfitNamePage picks between these two titles by mode; it shows the error texts below in its
     * error label.
     */
    NAME_TITLE_SAVE("ui.name.title-save", "Name Outfit"),
    NAME_TITLE_RENAME("ui.name.title-rename", "Rename Outfit"),
    NAME_LABEL("ui.name.label", "Outfit Name"),
    NAME_PLACEHOLDER("ui.name.placeholder", "Enter a name..."),
    BUTTON_ACCEPT("ui.name.accept", "Accept"),
    BUTTON_CANCEL("ui.name.cancel", "Cancel"),
    NAME_ERROR_INVALID("ui.name.error-invalid", "Invalid outfit name"),
    /**
     * OutfitNamePage shows this whenever renameOutfit returns false, even if the cause was not a
     * duplicate name.
     */
    NAME_ERROR_EXISTS("ui.name.error-exists", "An outfit with that name already exists"),
    NAME_ERROR_LIMIT("ui.name.error-limit", "You have reached the maximum number of outfits"),
    NAME_ERROR_FAILED("ui.name.error-failed", "Could not save outfit"),

    /**
     * A {n} in a fallback is filled from the n-th argument its caller passes to Lang.tr, so the
     * placeholders must match the arguments callers supply; surplus placeholders stay as literal
     * text.
     */
    COMMAND_INVALID_NAME("command.invalid-name", "Invalid outfit name"),
    COMMAND_ONLY_PLAYERS("command.only-players", "Only players can use this command"),
    /**
     * OutfitNamePage passes the trimmed new name as {0}.
     */
    COMMAND_SAVE_SUCCESS("command.save.success", "Saved outfit: {0}"),
    COMMAND_SAVE_DUPLICATE("command.save.duplicate", "You already have an outfit with that name"),
    COMMAND_SAVE_LIMIT("command.save.limit", "You have reached the maximum number of outfits"),
    COMMAND_SAVE_FAILED("command.save.failed", "Failed saving outfit: {0}"),
    COMMAND_SET_DISABLED("command.set.disabled", "Use the SupOutfit Wardrobe to change your outfit"),
    COMMAND_DELETE_SUCCESS("command.delete.success", "Deleted outfit: {0}"),
    COMMAND_OUTFIT_NOT_FOUND("command.outfit-not-found", "Outfit not found"),
    COMMAND_LIST_EMPTY("command.list.empty", "No outfits saved"),
    COMMAND_LIST_HEADER("command.list.header", "Saved outfits:"),
    /**
     * OutfitNamePage passes the old name as {0} and the new name as {1}; swapping the placeholders
     * would reverse the message.
     */
    COMMAND_RENAME_SUCCESS("command.rename.success", "Renamed outfit {0} to {1}"),
    COMMAND_RENAME_FAILED("command.rename.failed", "Could not rename outfit {0} to {1}"),
    /**
     * A constant split across lines works like the others; only the key and fallback strings
     * matter.
     */
    COMMAND_SET_NOT_FOUND(
        "command.set.not-found",
        "You don't have an outfit named {0}"),
    COMMAND_WEAR_SUCCESS("command.wear.success", "Selected outfit: {0}"),
    COMMAND_WEAR_FAILED("command.wear.failed", "Failed applying outfit: {0}"),
    COMMAND_DELETE_FAILED("command.delete.failed", "Failed to delete outfit: {0}"),
    COMMAND_INVALID_NEW_NAME("command.invalid-new-name", "Invalid new outfit name"),
    COMMAND_INVALID_SKIN("command.invalid-skin", "Invalid avatar selection"),
    COMMAND_INVALID_SKIN_DETAIL("command.invalid-skin-detail", "Invalid avatar selection: {0}"),
    COMMAND_RELOAD_NOT_LOADED("command.reload.not-loaded", "Error: Plugin not loaded"),
    COMMAND_RELOAD_STARTING("command.reload.starting", "Reloading SupOutfit..."),
    COMMAND_RELOAD_SUCCESS("command.reload.success", "SupOutfit reloaded successfully!"),
    COMMAND_RELOAD_FAILED("command.reload.failed", "Failed to reload SupOutfit: {0}"),
    COMMAND_UI_OPENING("command.ui.opening", "Opening SceneCapture Dashboard..."),
    COMMAND_UI_PLAYER_ERROR("command.ui.player-error", "Error: Could not get Player component."),
    COMMAND_UI_OPENED("command.ui.opened", "Dashboard opened. Press ESC to close."),
    COMMAND_UI_OPEN_FAILED("command.ui.open-failed", "Error opening dashboard: {0}"),
    COMMAND_HELP_HEADER("command.help.header", "=== {0} Commands ==="),
    COMMAND_HELP_SHOW_HELP("command.help.show-help", "Show this help message"),
    COMMAND_HELP_INFO("command.help.info", "Show plugin information"),
    COMMAND_HELP_RELOAD("command.help.reload", "Reload configuration"),
    COMMAND_HELP_UI("command.help.ui", "Open the dashboard UI"),
    COMMAND_INFO_HEADER("command.info.header", "=== {0} Info ==="),
    COMMAND_INFO_NAME("command.info.name", "Name: {0}"),
    COMMAND_INFO_VERSION("command.info.version", "Version: {0}"),
    COMMAND_INFO_AUTHOR("command.info.author", "Author: {0}"),
    /**
     * The trailing space is kept as is, because format only replaces placeholders and never trims.
     */
    COMMAND_INFO_STATUS("command.info.status", "Status: "),
    COMMAND_INFO_STATUS_RUNNING("command.info.status.running", "Running"),
    COMMAND_INFO_STATUS_NOT_LOADED("command.info.status.not-loaded", "Not loaded"),

    /**
     * Editor tab and action labels carry no placeholders, so Lang.tr changes them only by
     * translation.
     */
    UI_TAB_BODY("ui.tab.body", "Body"),
    UI_TAB_FACE("ui.tab.face", "Face"),
    UI_TAB_HAIR("ui.tab.hair", "Hair"),
    UI_TAB_CLOTHING("ui.tab.clothing", "Clothing"),
    UI_TAB_ACCESSORIES("ui.tab.accessories", "Accessories"),
    UI_COLOR("ui.color", "Color"),
    UI_RANDOM("ui.random", "Random"),
    UI_RESET("ui.reset", "Reset"),
    UI_SAVE("ui.save", "Save"),
    UI_CANCEL("ui.cancel", "Cancel"),
    UI_APPLY("ui.apply", "Apply"),
    UI_PREVIEW("ui.preview", "Preview"),
    UI_EDITOR("ui.editor", "Editor"),

    /**
     * Subcategory labels for the editor sections; like the tabs, they take no arguments.
     */
    UI_SUBCATEGORY_BODY_CHARACTERISTICS("ui.subcategory.body-characteristics", "Body Characteristics"),
    UI_SUBCATEGORY_UNDERWEAR("ui.subcategory.underwear", "Underwear"),
    UI_SUBCATEGORY_FACE("ui.subcategory.face", "Face"),
    UI_SUBCATEGORY_EYES("ui.subcategory.eyes", "Eyes"),
    UI_SUBCATEGORY_EYEBROWS("ui.subcategory.eyebrows", "Eyebrows"),
    UI_SUBCATEGORY_EARS("ui.subcategory.ears", "Ears"),
    UI_SUBCATEGORY_MOUTH("ui.subcategory.mouth", "Mouth"),
    UI_SUBCATEGORY_FACIAL_HAIR("ui.subcategory.facial-hair", "Facial Hair"),
    UI_SUBCATEGORY_HAIRCUT("ui.subcategory.haircut", "Haircut"),
    UI_SUBCATEGORY_PANTS("ui.subcategory.pants", "Pants"),
    UI_SUBCATEGORY_OVERPANTS("ui.subcategory.overpants", "Overpants"),
    UI_SUBCATEGORY_UNDERTOP("ui.subcategory.undertop", "Undertop"),
    UI_SUBCATEGORY_OVERTOP("ui.subcategory.overtop", "Overtop"),
    UI_SUBCATEGORY_SHOES("ui.subcategory.shoes", "Shoes"),
    UI_SUBCATEGORY_GLOVES("ui.subcategory.gloves", "Gloves"),
    UI_SUBCATEGORY_HEAD_ACCESSORY("ui.subcategory.head-accessory", "Head Accessory"),
    UI_SUBCATEGORY_FACE_ACCESSORY("ui.subcategory.face-accessory", "Face Accessory"),
    UI_SUBCATEGORY_EAR_ACCESSORY("ui.subcategory.ear-accessory", "Ear Accessory"),
    UI_SUBCATEGORY_CAPES("ui.subcategory.capes", "Capes"),

    /**
     * The semicolon after the last constant closes the list before the fields; a constant added
     * later must go before it.
     */
    COMMAND_PLAYER_NOT_FOUND("command.player-not-found", "Player not found: {0}"),
    COMMAND_BROWSER_OPENED("command.browser.opened", "Opened outfit browser"),
    COMMAND_BROWSER_OPENED_FOR("command.browser.opened-for", "Opened outfit browser for {0}");

    /**
     * key is the part after the "supoutfit." prefix, and fallback is the English text used when
     * the lookup returns null.
     */
    private final String key;
    private final String fallback;

    SupOutfitLang(String key, String fallback) {
        this.key = key;
        this.fallback = fallback;
    }

    /**
     * Read by Lang.tr to build the full lookup key.
     */
    public String key() {
        return key;
    }

    /**
     * Returned text may hold placeholders, which Lang.format fills afterwards.
     */
    public String fallback() {
        return fallback;
    }
}
