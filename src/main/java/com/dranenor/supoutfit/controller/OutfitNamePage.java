/*
 * Shows a modal page that asks the player for an outfit name, either to save a given skin as a new
 * outfit or to rename an existing outfit. Which constructor is used fixes the mode, and the
 * non-null one of skinToSave and outfitToRename records it. build loads the layout, fills the
 * localized texts, prefills the input when renaming and binds the two buttons. The decoded
 * PageEventData reaches handleDataEvent, which routes it to accept or cancel. Errors go to the
 * open page as a partial label update; on success a save closes the page and a rename reopens the
 * outfit browser.
 */
package com.dranenor.supoutfit.controller;

import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.KeyedCodec;
import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.codec.codecs.EnumCodec;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.protocol.PlayerSkin;
import com.hypixel.hytale.protocol.packets.interface_.CustomPageLifetime;
import com.hypixel.hytale.protocol.packets.interface_.CustomUIEventBindingType;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.entity.entities.player.pages.InteractiveCustomUIPage;
import com.hypixel.hytale.server.core.ui.builder.EventData;
import com.hypixel.hytale.server.core.ui.builder.UICommandBuilder;
import com.hypixel.hytale.server.core.ui.builder.UIEventBuilder;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.dranenor.supoutfit.SaveOutfitResult;
import com.dranenor.supoutfit.SupOutfitManager;
import com.dranenor.supoutfit.SupOutfitPlugin;
import com.dranenor.supoutfit.command.util.CommandUtil;
import com.dranenor.supoutfit.util.Lang;
import com.dranenor.supoutfit.util.SupOutfitLang;

import org.checkerframework.checker.nullness.compatqual.NonNullDecl;

/** Reusable modal page for saving a new outfit or renaming an existing one */
public class OutfitNamePage extends InteractiveCustomUIPage<OutfitNamePage.PageEventData> {

    private final PlayerRef playerRef;
    /**
     * Skin to store in save mode; null in rename mode, and accept re-checks it before saving.
     */
    private final PlayerSkin skinToSave;
    /**
     * Current name of the outfit being renamed; a non-null value is what puts the page in rename
     * mode, and it also prefills the input.
     */
    private final String outfitToRename;

    /**
     * Save mode: the player will name the given skin as a new outfit.
     */
    public OutfitNamePage(@NonNullDecl PlayerRef playerRef, @NonNullDecl PlayerSkin skinToSave) {
        super(playerRef, CustomPageLifetime.CanDismiss, PageEventData.CODEC);
        this.playerRef = playerRef;
        this.skinToSave = skinToSave;
        this.outfitToRename = null;
    }

    /**
     * Rename mode: the player will replace the name of an existing outfit.
     */
    public OutfitNamePage(@NonNullDecl PlayerRef playerRef, @NonNullDecl String outfitToRename) {
        super(playerRef, CustomPageLifetime.CanDismiss, PageEventData.CODEC);
        this.playerRef = playerRef;
        this.skinToSave = null;
        this.outfitToRename = outfitToRename;
    }

    private boolean isRenameMode() {
        return outfitToRename != null;
    }

    @Override
    public void build(@NonNullDecl Ref<EntityStore> ref,
                      @NonNullDecl UICommandBuilder cmd,
                      @NonNullDecl UIEventBuilder eb,
                      @NonNullDecl Store<EntityStore> store) {
        // The set calls below address elements by id, such as #NameTitle and #NameInput, which
        // this layout is expected to supply.
        cmd.append("Pages/OutfitName.ui");

        boolean rename = isRenameMode();
        cmd.set("#NameTitle.Text", Lang.tr(playerRef, rename
            ? SupOutfitLang.NAME_TITLE_RENAME : SupOutfitLang.NAME_TITLE_SAVE));
        cmd.set("#NameLabel.Text", Lang.tr(playerRef, SupOutfitLang.NAME_LABEL));
        cmd.set("#NameInput.PlaceholderText", Lang.tr(playerRef, SupOutfitLang.NAME_PLACEHOLDER));
        cmd.set("#AcceptButton.Text", Lang.tr(playerRef, SupOutfitLang.BUTTON_ACCEPT));
        cmd.set("#CancelButton.Text", Lang.tr(playerRef, SupOutfitLang.BUTTON_CANCEL));

        if (rename) {
            cmd.set("#NameInput.Value", outfitToRename);
        }

        // Accept pairs the @Accept key with the input's value, which the codec decodes into
        // acceptName, while cancel sends an Action value instead.
        eb.addEventBinding(CustomUIEventBindingType.Activating, "#AcceptButton", EventData.of("@Accept", "#NameInput.Value"), false);
        eb.addEventBinding(CustomUIEventBindingType.Activating, "#CancelButton", OutfitNameAction.Cancel.toEvent(), false);
    }

    @Override
    public void handleDataEvent(@NonNullDecl Ref<EntityStore> ref, @NonNullDecl Store<EntityStore> store, @NonNullDecl PageEventData data) {
        // acceptName is checked first, so an event carrying both fields counts as accept; an event
        // with neither field does nothing.
        if (data.acceptName != null) {
            accept(ref, store, data.acceptName);
            return;
        }
        if (data.action == OutfitNameAction.Cancel) {
            cancel(ref, store);
        }
    }

    private void accept(Ref<EntityStore> ref, Store<EntityStore> store, String rawName) {
        // A null name becomes empty so that isValidName rejects it; trimming means an input of "
        // Work  " is handled as "Work".
        String name = rawName == null ? "" : rawName.trim();
        if (!isValidName(name)) {
            showError(SupOutfitLang.NAME_ERROR_INVALID);
            return;
        }

        // A false result from renameOutfit is always reported as a name clash, whatever the cause.
        if (isRenameMode()) {
            boolean renamed = SupOutfitManager.renameOutfit(playerRef.getUuid(), outfitToRename, name);
            if (!renamed) {
                showError(SupOutfitLang.NAME_ERROR_EXISTS);
                return;
            }
            playerRef.sendMessage(CommandUtil.msg(
                Lang.tr(playerRef, SupOutfitLang.COMMAND_RENAME_SUCCESS, outfitToRename, name),
                CommandUtil.LogType.SUCCESS));
            // After a rename succeeds the page hands back to the outfit browser instead of only
            // closing.
            openBrowser(ref, store);
            return;
        }

        if (skinToSave == null) {
            showError(SupOutfitLang.NAME_ERROR_FAILED);
            return;
        }

        SaveOutfitResult result = SupOutfitManager.savePreviewOutfit(playerRef.getUuid(), name, skinToSave);
        // Only SUCCESS closes the page; the limit and failure cases leave it open with a message
        // so the player can retry, and any other result falls into the empty default and leaves
        // the page unchanged and silent.
        switch (result) {
            case SUCCESS -> {
                playerRef.sendMessage(CommandUtil.msg(
                    Lang.tr(playerRef, SupOutfitLang.COMMAND_SAVE_SUCCESS, name),
                    CommandUtil.LogType.SUCCESS));
                this.close();
            }
            case MAX_OUTFITS_REACHED -> showError(SupOutfitLang.NAME_ERROR_LIMIT);
            case SAVE_FAILED -> showError(SupOutfitLang.NAME_ERROR_FAILED);
            default -> {
            }
        }
    }

    /**
     * In rename mode cancel returns to the outfit browser; in save mode it only closes the page.
     */
    private void cancel(Ref<EntityStore> ref, Store<EntityStore> store) {
        if (isRenameMode()) {
            openBrowser(ref, store);
            return;
        }
        this.close();
    }

    /**
     * If the entity has no Player component, nothing opens and this page stays where it is.
     */
    private void openBrowser(Ref<EntityStore> ref, Store<EntityStore> store) {
        OutfitBrowserPage browserPage = new OutfitBrowserPage(SupOutfitPlugin.getInstance(), playerRef);
        Player player = store.getComponent(ref, Player.getComponentType());
        if (player == null) {
            return;
        }

        player.getPageManager().openCustomPage(ref, store, browserPage);
    }

    /**
     * Sends an update that changes only the error label's text and binds no new events, so the
     * input keeps the player's entry.
     */
    private void showError(SupOutfitLang key) {
        UICommandBuilder cmd = new UICommandBuilder();
        cmd.set("#ErrorLabel.Text", Lang.tr(playerRef, key));
        this.sendUpdate(cmd, new UIEventBuilder(), false);
    }

    /**
     * A name must be non-blank, at most 32 characters, and made only of ASCII letters, digits,
     * spaces, underscores and hyphens. For example, "Summer Fit_2" passes, while "Café" or a
     * 33-character name fails.
     */
    private static boolean isValidName(String name) {
        if (name == null || name.isBlank())
            return false;
        if (name.length() > 32)
            return false;
        return name.matches("[a-zA-Z0-9 _-]+");
    }

    public static class PageEventData {
        public static final BuilderCodec<PageEventData> CODEC = BuilderCodec.builder(PageEventData.class, PageEventData::new)
                .append(new KeyedCodec<>("Action", new EnumCodec<>(OutfitNameAction.class)), (e, v) -> e.action = v, e -> e.action)
                .add()
                .append(new KeyedCodec<>("@Accept", Codec.STRING), (e, v) -> e.acceptName = v, e -> e.acceptName)
                .add()
                .build();

        public OutfitNameAction action;
        public String acceptName;
    }
}
