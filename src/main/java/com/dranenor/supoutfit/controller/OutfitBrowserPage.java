/*
 * Shows a player's saved outfits in a dismissable custom page: one card per outfit with Wear,
 * Rename and Delete buttons, plus Editor and Exit buttons. build lays out the page, binds events
 * and switches the player to a server-driven camera aimed back at them. handleDataEvent receives
 * each click decoded into PageEventData and calls SupOutfitManager, opens another page or closes.
 * The wardrobeCameraActive flag pairs the camera switch with its reset on Exit or dismissal. The
 * plugin lives in a static field that every new page overwrites, and the static helpers read it.
 */
package com.dranenor.supoutfit.controller;

import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.KeyedCodec;
import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.codec.codecs.EnumCodec;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.protocol.ApplyLookType;
import com.hypixel.hytale.protocol.AttachedToType;
import com.hypixel.hytale.protocol.ClientCameraView;
import com.hypixel.hytale.protocol.Direction;
import com.hypixel.hytale.protocol.Position;
import com.hypixel.hytale.protocol.PositionDistanceOffsetType;
import com.hypixel.hytale.protocol.PositionType;
import com.hypixel.hytale.protocol.RotationType;
import com.hypixel.hytale.protocol.ServerCameraSettings;
import com.hypixel.hytale.protocol.packets.camera.SetServerCamera;
import com.hypixel.hytale.protocol.packets.interface_.CustomPageLifetime;
import com.hypixel.hytale.protocol.packets.interface_.CustomUIEventBindingType;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.entity.entities.player.CameraManager;
import com.hypixel.hytale.server.core.entity.entities.player.pages.InteractiveCustomUIPage;
import com.hypixel.hytale.server.core.ui.Anchor;
import com.hypixel.hytale.server.core.ui.Value;
import com.hypixel.hytale.server.core.ui.builder.UICommandBuilder;
import com.hypixel.hytale.server.core.ui.builder.UIEventBuilder;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.dranenor.supoutfit.SupOutfitManager;
import com.dranenor.supoutfit.SupOutfitPlugin;
import com.dranenor.supoutfit.command.util.CommandUtil;
import com.dranenor.supoutfit.util.Lang;
import com.dranenor.supoutfit.util.SupOutfitLang;

import java.util.List;

import org.checkerframework.checker.nullness.compatqual.NonNullDecl;

public class OutfitBrowserPage extends InteractiveCustomUIPage<OutfitBrowserPage.PageEventData> {

    /**
     * Static and shared by all pages; each constructor overwrites it, and static setBrowserUISide
     * reads whichever instance was set last.
     */
    private static SupOutfitPlugin plugin;
    private final PlayerRef playerRef;
    /**
     * True from setupWardrobeCamera until resetWardrobeCamera. It lets onDismiss skip a second
     * reset after Close has already restored the camera.
     */
    private boolean wardrobeCameraActive;

    public OutfitBrowserPage(
            @NonNullDecl SupOutfitPlugin instance,
            @NonNullDecl PlayerRef playerRef) {

        // PageEventData.CODEC turns incoming client event payloads into PageEventData before
        // handleDataEvent sees them.
        super(playerRef, CustomPageLifetime.CanDismiss, PageEventData.CODEC);
        OutfitBrowserPage.plugin = instance;
        this.playerRef = playerRef;
    }

    @Override
    public void build(
            @NonNullDecl Ref<EntityStore> ref,
            @NonNullDecl UICommandBuilder cmd,
            @NonNullDecl UIEventBuilder eb,
            @NonNullDecl Store<EntityStore> store) {

        // The layout must be appended first, because every following set and binding addresses
        // selectors defined inside it.
        cmd.append("Pages/OutfitBrowser.ui");

        setBrowserUISide(cmd);
        applyStaticLabel(cmd);
        buildOutfitList(cmd, eb);
        registerEvents(eb);
        // Runs on every build, so each rebuild resends the camera packet and sets the flag again.
        setupWardrobeCamera(ref, store);
    }

    /**
     * These two bindings carry only an Action; outfit arrives null for Close and Editor, and their
     * handlers do not read it.
     */
    private static void registerEvents(@NonNullDecl UIEventBuilder eb) {

        eb.addEventBinding(
                CustomUIEventBindingType.Activating,
                "#ExitButton",
                OutfitBrowserAction.Close.toEvent(),
                false);

        eb.addEventBinding(
                CustomUIEventBindingType.Activating,
                "#EditorButton",
                OutfitBrowserAction.Editor.toEvent(),
                false);
    }

    /**
     * A fixed 720x620 panel pinned to one horizontal edge with zero offset. Only the left or the
     * right anchor is set, chosen by the config flag.
     */
    private static void setBrowserUISide(@NonNullDecl UICommandBuilder cmd) {
        Anchor anchor = new Anchor();

        anchor.setWidth(Value.of(720));
        anchor.setHeight(Value.of(620));
        if (plugin.getConfig().isLeftSideUI()) {
            anchor.setLeft(Value.of(0));
        } else {
            anchor.setRight(Value.of(0));
        }

        cmd.setObject("#OutfitBrowser.Anchor", anchor);
    }

    /**
     * Sends a third-person custom camera 3 units from the player that looks back toward them.
     * Example: player yaw 0 gives a camera yaw of π + 0.1745 ≈ 3.316 rad and a pitch of ≈ -0.1745
     * rad.
     */
    private void setupWardrobeCamera(Ref<EntityStore> ref, Store<EntityStore> store) {
        // Get player's body yaw from transform for reliable camera positioning
        float playerYaw = playerRef.getTransform().getRotation().yaw();

        // Camera offset: 180° from player + 10° to the right (in radians)
        float cameraYaw = playerYaw + (float) Math.PI + (float) Math.toRadians(10.0);

        // Camera pitch: -10°
        float cameraPitch = (float) Math.toRadians(-10.0);

        // Build the server camera settings
        ServerCameraSettings settings = new ServerCameraSettings();
        settings.attachedToType = AttachedToType.LocalPlayer;
        settings.isFirstPerson = false;
        settings.eyeOffset = true;
        settings.positionLerpSpeed = 0.2f;
        settings.rotationLerpSpeed = 0.2f;

        // Attached to the player with a small vertical offset
        settings.positionType = PositionType.AttachedToPlusOffset;
        settings.positionOffset = new Position(0, 0.2f, 0);

        // Position at proper distance from player
        settings.positionDistanceOffsetType = PositionDistanceOffsetType.DistanceOffset;
        settings.distance = 3.0f;

        // Custom rotation to look at player
        settings.rotationType = RotationType.Custom;
        settings.applyLookType = ApplyLookType.Rotation;
        settings.rotation = new Direction(cameraYaw, cameraPitch, 0);

        // Send the camera packet
        playerRef.getPacketHandler().writeNoCache(new SetServerCamera(ClientCameraView.Custom, true, settings));
        // The flag is set only after the packet is written, so the later reset applies only once a
        // camera has been sent.
        wardrobeCameraActive = true;
    }

    /**
     * Restores the camera through the player's CameraManager component. If that component is
     * missing, no reset is sent, but the flag is still cleared.
     */
    private void resetWardrobeCamera(Ref<EntityStore> ref, Store<EntityStore> store) {
        CameraManager cameraManager = store.getComponent(ref, CameraManager.getComponentType());
        if (cameraManager != null) {
            cameraManager.resetCamera(playerRef);
        }
        this.wardrobeCameraActive = false;
    }

    /**
     * Rebuilds the list from scratch: it clears the container, appends one card per outfit and
     * addresses each card by its position. Example: outfits ["A", "B"] set "#OutfitList[0]
     * #OutfitName.Text" to A and "#OutfitList[1] #OutfitName.Text" to B. An empty list leaves the
     * container cleared with no cards.
     */
    private void buildOutfitList(UICommandBuilder cmd, UIEventBuilder eb) {
        List<String> outfits = SupOutfitManager.listOutfits(playerRef.getUuid());

        // Clearing is required because this method also refreshes the list after a delete; without
        // it the cards would be appended after the old ones.
        cmd.clear("#OutfitList");

        int index = 0;
        for (String outfit : outfits) {
            cmd.append("#OutfitList", "Pages/OutfitCard.ui");

            // index must advance in step with each append so the selector points at the card just
            // added.
            String selector = "#OutfitList[" + index + "]";

            cmd.set(selector + " #OutfitName.Text", outfit);
            cmd.set(selector + " #WearButton.Text",
                    Lang.tr(playerRef, SupOutfitLang.BUTTON_WEAR));
            cmd.set(selector + " #RenameButton.Text",
                    Lang.tr(playerRef, SupOutfitLang.BUTTON_RENAME));
            cmd.set(selector + " #DeleteButton.Text",
                    Lang.tr(playerRef, SupOutfitLang.BUTTON_DELETE));

            // Each button's event carries the outfit name itself, so handlers act by name and do
            // not depend on card positions.
            eb.addEventBinding(
                    CustomUIEventBindingType.Activating,
                    selector + " #WearButton",
                    OutfitBrowserAction.Equip
                            .toEvent()
                            .append("Outfit", outfit),
                    false);

            eb.addEventBinding(
                    CustomUIEventBindingType.Activating,
                    selector + " #RenameButton",
                    OutfitBrowserAction.Rename
                            .toEvent()
                            .append("Outfit", outfit),
                    false);

            eb.addEventBinding(
                    CustomUIEventBindingType.Activating,
                    selector + " #DeleteButton",
                    OutfitBrowserAction.Delete
                            .toEvent()
                            .append("Outfit", outfit),
                    false);

            index++;
        }
    }

    /**
     * Labels are translated for this player through Lang on every build.
     */
    private void applyStaticLabel(UICommandBuilder ui) {
        ui.set("#Subtitle.Text",
                Lang.tr(playerRef, SupOutfitLang.WARDROBE_SUBTITLE));

        ui.set("#EditorButton.Text",
                Lang.tr(playerRef, SupOutfitLang.UI_EDITOR));

        ui.set("#ExitButton.Text",
                Lang.tr(playerRef, SupOutfitLang.WARDROBE_EXIT));
    }

    @Override
    public void handleDataEvent(
            @NonNullDecl Ref<EntityStore> ref,
            @NonNullDecl Store<EntityStore> store,
            @NonNullDecl PageEventData data) {

        // Payloads without a decodable action are ignored.
        if (data.action == null)
            return;

        switch (data.action) {
            case Equip -> {
                if (data.outfit == null)
                    return;
                // The result only selects a success or failure chat message, and both messages
                // include the outfit name.
                boolean applied = SupOutfitManager.applyOutfit(this.playerRef.getUuid(), ref,
                        data.outfit, store);

                if (applied) {
                    this.playerRef.sendMessage(
                            CommandUtil.msg(
                                    Lang.tr(playerRef,
                                            SupOutfitLang.COMMAND_WEAR_SUCCESS,
                                            data.outfit),
                                    CommandUtil.LogType.SUCCESS));
                } else {

                    this.playerRef.sendMessage(
                            CommandUtil.msg(
                                    Lang.tr(playerRef,
                                            SupOutfitLang.COMMAND_WEAR_FAILED,
                                            data.outfit),
                                    CommandUtil.LogType.ERROR));
                }
            }

            case Delete -> {
                if (data.outfit == null)
                    return;

                boolean deleted = SupOutfitManager.deleteOutfit(
                        this.playerRef.getUuid(),
                        data.outfit);

                // After a successful delete, only the list is rebuilt in a fresh builder pair and
                // pushed as an update; no chat message is sent. Only a failed delete reports to
                // the player.
                if (deleted) {
                    UICommandBuilder cmd = new UICommandBuilder();
                    UIEventBuilder eb = new UIEventBuilder();

                    buildOutfitList(cmd, eb);

                    this.sendUpdate(cmd, eb, false);
                } else {

                    this.playerRef.sendMessage(
                            CommandUtil.msg(
                                    Lang.tr(playerRef,
                                            SupOutfitLang.COMMAND_DELETE_FAILED,
                                            data.outfit),
                                    CommandUtil.LogType.ERROR));
                }
            }

            case Rename -> {
                if (data.outfit == null)
                    return;

                // The rename page is built with the current outfit name. It opens through the
                // player's page manager, and nothing happens if the entity has no Player
                // component.
                OutfitNamePage namePage = new OutfitNamePage(this.playerRef, data.outfit);

                Player player = store.getComponent(ref, Player.getComponentType());

                if (player == null)
                    return;

                player.getPageManager().openCustomPage(ref, store, namePage);
            }

            case Editor -> {
                SupOutfitPlugin.LOGGER.atInfo().log("Opening Avatar Editor");
                // The editor replaces this page through the page manager; the wardrobe camera is
                // not reset on this path.
                AvatarEditorPage avatarEditorPage = new AvatarEditorPage(this.playerRef);

                Player player = store.getComponent(ref, Player.getComponentType());

                if (player == null)
                    return;

                player.getPageManager().openCustomPage(ref, store, avatarEditorPage);
            }

            case Close -> {
                // The camera is reset before closing, which clears the flag so a later onDismiss
                // does not reset it again.
                resetWardrobeCamera(ref, store);
                close();
            }
        }
    }

    @Override
    public void onDismiss(@NonNullDecl Ref<EntityStore> ref, @NonNullDecl Store<EntityStore> store) {
        // Resets only if the camera is still active, as it is when the page is dismissed without
        // Exit, then defers to the default dismissal.
        if (this.wardrobeCameraActive) {
            resetWardrobeCamera(ref, store);
        }
        super.onDismiss(ref, store);
    }

    /**
     * Event payload: the codec fills the public fields from the Action and Outfit keys, the same
     * keys written by toEvent and append("Outfit", ...). The Action value is matched by enum
     * constant name through EnumCodec.
     */
    public static class PageEventData {

        public static final BuilderCodec<PageEventData> CODEC

                = BuilderCodec.builder(
                        PageEventData.class,
                        PageEventData::new)

                .append(
                        new KeyedCodec<>(
                                "Action",
                                new EnumCodec<>(OutfitBrowserAction.class)),
                        (e, v) -> e.action = v,
                        e -> e.action)
                .add()

                .append(
                        new KeyedCodec<>(
                                "Outfit",
                                Codec.STRING),
                        (e, v) -> e.outfit = v,
                        e -> e.outfit)
                .add()
                .build();

        public OutfitBrowserAction action;
        public String outfit;
    }

}
