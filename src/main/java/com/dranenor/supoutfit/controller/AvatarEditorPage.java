/*
 * Runs an in-game avatar editor that lets a player browse cosmetic parts by tab and subcategory,
 * pick a part, variant and color, and see each pick on their own entity before committing it.
 * build copies the entity's skin component into originalSkin and previewSkin, then draws the
 * panel. handleDataEvent receives each button press as a PageEventData, edits previewSkin through
 * the selection fields, pushes a validated copy onto the entity and redraws only the lists that
 * changed. The selection fields are shared state that the rebuild methods read, so each handler
 * updates them before calling refresh. Apply validates the preview and makes it the new original,
 * while Reset, Cancel and dismissing write originalSkin back to the entity.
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
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.cosmetics.CosmeticRegistry;
import com.hypixel.hytale.server.core.cosmetics.CosmeticsModule;
import com.hypixel.hytale.server.core.cosmetics.PlayerSkinGradientSet;
import com.hypixel.hytale.server.core.cosmetics.PlayerSkinPart;
import com.hypixel.hytale.server.core.cosmetics.PlayerSkinPartTexture;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.entity.entities.player.pages.InteractiveCustomUIPage;
import com.hypixel.hytale.server.core.modules.entity.player.PlayerSkinComponent;
import com.hypixel.hytale.server.core.ui.Anchor;
import com.hypixel.hytale.server.core.ui.Value;
import com.hypixel.hytale.server.core.ui.builder.UICommandBuilder;
import com.hypixel.hytale.server.core.ui.builder.UIEventBuilder;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.dranenor.supoutfit.SupOutfitPlugin;
import com.dranenor.supoutfit.util.Lang;
import com.dranenor.supoutfit.util.SupOutfitLang;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.BiConsumer;

import org.checkerframework.checker.nullness.compatqual.NonNullDecl;

/**
 * Holds the editing state for the player passed to the constructor; every event handler reads and
 * changes these fields, and the rebuild methods draw from them.
 */
public class AvatarEditorPage extends InteractiveCustomUIPage<AvatarEditorPage.PageEventData> {

    /**
     * Part ids that never appear as option cards and that a Select event cannot pick; matching is
     * by exact id in isBlacklistedCosmetic, called from addPartOptions and selectCosmetic.
     * randomize does not consult this set.
     */
    private static final Set<String> BLOCKED_COSMETICS = Set.of(
            "Bannerlord_Chainmail",
            "Arctic_Scout_Jacket",
            "Scavenger_Poncho",
            "Featherbound_Tunic",
            "Bannerlord_Tunic",
            "Featherbound_Gloves",
            "Arctic_Scout_Gloves",
            "Scavenger_Gloves",
            "Scavenger_Pants",
            "Pants_Featherbound_Shorts",
            "Arctic_Scout",
            "BannerlordQuilted",
            "LongSocks_Torn",
            "Bannerlord_Boots",
            "Arctic_Scout_Boots",
            "Scavenger_Heeled_Boots",
            "Featherbound_Shoes",
            "Cape_Scavenger",
            "Cape_Knight",
            "Cape_King",
            "Cape_Featherbound",
            "Cape_Bannerlord",
            "ExplorerGoggles",
            "Arctic_Scout_Cap",
            "Hoodie_Ornated",
            "FrostwardenSet_Shirt",
            "FrostwardenSet_Top",
            "Mark_Of_the_Void",
            "Top_Wasteland_Marauder",
            "Hope_Of_GaiaOvertop",
            "Jacket_Popstar",
            "Voidbearer_CursedArm",
            "Jacket_Void_Hero",
            "Straps_Wasteland_Marauder",
            "Robe_Blazen_Wizard",
            "Merchant_Tunic",
            "Battleworn_Tunic",
            "Hope_Of_Gaia_Bracer",
            "Void_Hero_Gloves",
            "PopStar_Long_Gloves",
            "Wasteland_Marauder_Arm_Straps",
            "Blazen_Wizard_Gloves",
            "Merchant_Mittens",
            "Battleworn_Gloves",
            "FrostwardenSet_Skirt",
            "HighSkirt_PopStar",
            "Voidbearer_Pants",
            "Voidbearer_Top",
            "Pants_Void_Hero",
            "Hope_Of_Gaia_Skirt",
            "Pants_Wasteland_Marauder",
            "Merchant_Pants",
            "Hope_Of_Gaia_Boots",
            "FrostwardenSet_Boots",
            "PopStar_Heeled_Boots",
            "Voidbearer_Boots",
            "Void_Hero_Boots",
            "Wasteland_Marauder_Sneakers",
            "Blazen_Wizard_Boots",
            "Merchant_Boots",
            "Battleworn_Boots",
            "Cape_Royal_Emissary",
            "Cape_New_Beginning",
            "Cape_PopStar",
            "Cape_Seasons",
            "Cape_Hope_Of_Gaia",
            "Cape_Blazen_Wizard",
            "Cape_Void_Hero",
            "Cape_FrostwardenSet",
            "Hope_Of_Gaia_Crown",
            "FrostwardenSet_Hat",
            "Hat_Popstar",
            "Headband_Void_Hero",
            "Hood_Blazen_Wizard",
            "Merchant_Beret",
            "Battleworn_Helm",
            "Goggles_Wasteland_Marauder",
            "Scavenger_Hair");

    /**
     * Ring background of an unselected color swatch; rebuildColors gives the swatch whose id
     * equals selectedColorId the COLOR_RING_SELECTED value instead.
     */
    private static final String COLOR_RING_DEFAULT = "#2f3a4f";
    private static final String COLOR_RING_SELECTED = "#E8A93B";

    private final PlayerRef playerRef;
    /**
     * Set in build and read by every options and gradient lookup, so it is null until build has
     * run.
     */
    private CosmeticRegistry registry;
    /**
     * The skin that reset writes back to the entity; apply replaces it with a copy of the
     * committed preview.
     */
    private PlayerSkin originalSkin;
    /**
     * The working skin that selections, colors and randomize change; the entity only ever receives
     * copies of it.
     */
    private PlayerSkin previewSkin;
    /**
     * Starts on the body tab and its first subcategory, which is what build draws before any event
     * arrives.
     */
    private CosmeticCategory selectedCategory = CosmeticCategory.BODY;
    private CosmeticSubcategory selectedSubcategory = CosmeticSubcategory.BODY_CHARACTERISTICS;
    /**
     * Text for #SelectedOption; set to the picked part id and cleared together with the other
     * selection fields.
     */
    private String selectedOption;
    /**
     * Skin field name of the current pick, such as haircut; the Color handler ignores swatch
     * clicks while it is null.
     */
    private String selectedField;
    /**
     * Together with selectedVariantId and selectedColorId this names the current pick, which
     * applySelectedCosmetic joins into the attachment id written to previewSkin.
     */
    private String selectedCosmeticId;
    private String selectedVariantId;
    private String selectedColorId;

    /**
     * The CanDismiss lifetime lets the player close the page directly, and the codec turns each
     * bound event's payload into a PageEventData for handleDataEvent.
     */
    public AvatarEditorPage(@NonNullDecl PlayerRef playerRef) {
        super(playerRef, CustomPageLifetime.CanDismiss, PageEventData.CODEC);
        this.playerRef = playerRef;
    }

    /**
     * Draws the page from scratch. When the entity has no skin component the page closes at once
     * and originalSkin stays null, which onDismiss checks before restoring anything.
     */
    @Override
    public void build(@NonNullDecl Ref<EntityStore> ref, @NonNullDecl UICommandBuilder cmd,
            @NonNullDecl UIEventBuilder eb, @NonNullDecl Store<EntityStore> store) {
        PlayerSkinComponent skinComponent = store.getComponent(ref, PlayerSkinComponent.getComponentType());
        if (skinComponent == null) {
            close();
            return;
        }

        // Both skins are copies of the component's skin. originalSkin is what Reset, Cancel and
        // dismissing restore, and previewSkin is what edits change.
        this.originalSkin = new PlayerSkin(skinComponent.getPlayerSkin());
        this.previewSkin = new PlayerSkin(originalSkin);
        // Every later options lookup goes through this registry, so it must be set before the
        // rebuild calls below.
        this.registry = CosmeticsModule.get().getRegistry();

        // The layout has to be appended before any of its elements can be set or bound.
        cmd.append("Pages/AvatarEditor.ui");
        setEditorUISide(cmd);
        applyStaticLabels(cmd);
        registerEvents(eb);
        updateTabIndicators(cmd);
        rebuildSubcategories(cmd, eb);
        // The color list is left empty here because no part is picked yet.
        rebuildOptions(cmd, eb);
    }

    /**
     * Handles one client event. Each branch first changes the selection state or the skin, then
     * pushes the skin to the entity where needed, and finally sends one update holding only the
     * lists that changed.
     */
    @Override
    public void handleDataEvent(@NonNullDecl Ref<EntityStore> ref, @NonNullDecl Store<EntityStore> store,
            @NonNullDecl PageEventData data) {
        // An event without an Action key decodes with a null action and is ignored.
        if (data.action == null) {
            return;
        }

        switch (data.action) {
            // All five tab buttons share selectCategory, which redraws every tab-dependent list.
            case Body, Face, Hair, Clothing, Accessories -> refresh((cmd, eb) -> selectCategory(data.action, cmd, eb));
            case Subcategory -> {
                // Subcategory buttons carry the subcategory id in Field.
                if (data.field == null) {
                    return;
                }
                CosmeticSubcategory subcategory = CosmeticSubcategory.fromId(data.field);
                // A subcategory from another tab is refused, so selectedSubcategory always belongs
                // to selectedCategory; for example Field capes while on the Body tab is dropped.
                if (subcategory == null || subcategory.category != selectedCategory) {
                    return;
                }
                this.selectedSubcategory = subcategory;
                // The old pick belongs to the previous subcategory, so it is cleared before the
                // colors are redrawn; the skin itself keeps the part.
                clearSelectedCosmetic();
                refresh((cmd, eb) -> {
                    rebuildSubcategories(cmd, eb);
                    rebuildOptions(cmd, eb);
                    rebuildColors(cmd, eb);
                    updateSelectedOption(cmd);
                });
            }
            case Select -> {
                // Field is the skin field, Value the part id and Variant the variant id or an
                // empty string; the entity and lists change only when selectCosmetic accepts the
                // pick.
                if (data.field != null && data.value != null && selectCosmetic(data.field, data.value, data.variant)) {
                    updatePreview(ref, store);
                    refresh((cmd, eb) -> {
                        rebuildColors(cmd, eb);
                        updateSelectedOption(cmd);
                    });
                }
            }
            case Color -> {
                // A swatch click needs a picked part, because the color becomes a segment of that
                // part's attachment id.
                if (data.value == null || selectedField == null) {
                    return;
                }
                // The color id is stored as the event sent it, then applySelectedCosmetic rebuilds
                // the attachment id with it.
                this.selectedColorId = data.value;
                applySelectedCosmetic();
                updatePreview(ref, store);
                refresh((cmd, eb) -> {
                    rebuildColors(cmd, eb);
                    updateSelectedOption(cmd);
                });
            }
            case Random -> {
                // The random skin becomes the preview while originalSkin stays, so Reset still
                // returns to the skin the page opened with or last applied.
                randomize();
                updatePreview(ref, store);
                refresh((cmd, eb) -> {
                    updateSelectedOption(cmd);
                    rebuildColors(cmd, eb);
                });
            }
            case Reset -> {
                // reset already writes originalSkin to the entity, and updatePreview then writes
                // the same skin again after validating it.
                reset(ref, store);
                updatePreview(ref, store);
                refresh((cmd, eb) -> {
                    updateSelectedOption(cmd);
                    rebuildColors(cmd, eb);
                });
            }
            case Apply -> {
                // A refused skin keeps the page open, so the player can mend the edits.
                if (apply(ref, store)) {
                    close();
                }
            }
            case Cancel -> {
                // The entity gets originalSkin back before the page closes, so an unapplied
                // preview never outlives the page.
                reset(ref, store);
                close();
            }
            case Save -> {
                // Opens the naming page with the current preview, edited or not; nothing here
                // applies the skin to the entity.
                if (this.previewSkin != null) {
                    OutfitNamePage namePage = new OutfitNamePage(this.playerRef, this.previewSkin);
                    // The page manager is reached through the Player component; without that
                    // component the save is skipped with no message.
                    Player player = store.getComponent(ref, Player.getComponentType());
                    if (player != null) {
                        player.getPageManager().openCustomPage(ref, store, namePage);
                    }
                }
            }
            default -> {
            }
        }
    }

    @Override
    public void onDismiss(@NonNullDecl Ref<EntityStore> ref, @NonNullDecl Store<EntityStore> store) {
        // Closing by the dismiss key drops the unapplied edits, as Cancel does.
        if (this.originalSkin != null) {
            reset(ref, store);
        }
        // The base class's dismiss handling still runs after the skin is restored.
        super.onDismiss(ref, store);
    }

    /**
     * Sizes the editor panel to 660 by 800 and places it 24 units from the left or right edge, as
     * chosen by the plugin config.
     */
    private void setEditorUISide(UICommandBuilder cmd) {

        Anchor anchor = new Anchor();
        anchor.setWidth(Value.of(660));
        anchor.setHeight(Value.of(800));

        final boolean leftSideUI = SupOutfitPlugin.getInstance().getConfig().isLeftSideUI();

        // Only one horizontal offset is set, so the panel attaches to that edge alone.
        if (leftSideUI) {
            anchor.setLeft(Value.of(24));
        } else {
            anchor.setRight(Value.of(24));
        }

        cmd.setObject("#EditorPanel.Anchor", anchor);

    }

    /**
     * Fills the fixed texts in this player's language; #SelectedCategory reuses the current tab's
     * name so header and tab match.
     */
    private void applyStaticLabels(UICommandBuilder cmd) {
        cmd.set("#TabBody.Text", Lang.tr(this.playerRef, SupOutfitLang.UI_TAB_BODY));
        cmd.set("#TabFace.Text", Lang.tr(this.playerRef, SupOutfitLang.UI_TAB_FACE));
        cmd.set("#TabHair.Text", Lang.tr(this.playerRef, SupOutfitLang.UI_TAB_HAIR));
        cmd.set("#TabClothing.Text", Lang.tr(this.playerRef, SupOutfitLang.UI_TAB_CLOTHING));
        cmd.set("#TabAccessories.Text", Lang.tr(this.playerRef, SupOutfitLang.UI_TAB_ACCESSORIES));
        cmd.set("#SelectedCategory.Text", getCategoryName());
        cmd.set("#ColorTitle.Text", Lang.tr(this.playerRef, SupOutfitLang.UI_COLOR));
        cmd.set("#RandomButton.Text", Lang.tr(this.playerRef, SupOutfitLang.UI_RANDOM));
        cmd.set("#ResetButton.Text", Lang.tr(this.playerRef, SupOutfitLang.UI_RESET));
        cmd.set("#SavePresetButton.Text", Lang.tr(this.playerRef, SupOutfitLang.UI_SAVE));
        cmd.set("#CancelButton.Text", Lang.tr(this.playerRef, SupOutfitLang.UI_CANCEL));
        cmd.set("#ApplyButton.Text", Lang.tr(this.playerRef, SupOutfitLang.UI_APPLY));
        cmd.set("#PreviewTitle.Text", Lang.tr(this.playerRef, SupOutfitLang.UI_PREVIEW));
    }

    /**
     * Runs action against fresh builders and sends the result as one update, so each event yields
     * a single message containing only what action wrote.
     */
    private void refresh(BiConsumer<UICommandBuilder, UIEventBuilder> action) {
        UICommandBuilder cmd = new UICommandBuilder();
        UIEventBuilder eb = new UIEventBuilder();
        action.accept(cmd, eb);
        sendUpdate(cmd, eb, false);
    }

    /**
     * An empty string blanks the label when nothing is picked.
     */
    private void updateSelectedOption(UICommandBuilder cmd) {
        cmd.set("#SelectedOption.Text", this.selectedOption != null ? this.selectedOption : "");
    }

    /**
     * Shows exactly one of the five tab indicators, the one whose selector matches the current
     * category, and hides the other four.
     */
    private void updateTabIndicators(UICommandBuilder cmd) {
        String activeIndicator = switch (this.selectedCategory) {
            case BODY -> "#TabBodyIndicator";
            case FACE -> "#TabFaceIndicator";
            case HAIR -> "#TabHairIndicator";
            case CLOTHING -> "#TabClothingIndicator";
            case ACCESSORIES -> "#TabAccessoriesIndicator";
        };
        // TAB_INDICATORS is static, so it is set up before any instance runs this even though it
        // is declared further down.
        for (String indicator : TAB_INDICATORS) {
            cmd.set(indicator + ".Visible", indicator.equals(activeIndicator));
        }
    }

    /**
     * Drops the whole pick at once so later color clicks and redraws cannot mix fields from two
     * parts; previewSkin is left as it is.
     */
    private void clearSelectedCosmetic() {
        this.selectedField = null;
        this.selectedCosmeticId = null;
        this.selectedVariantId = null;
        this.selectedColorId = null;
        this.selectedOption = null;
    }

    /**
     * Accepts a pick only when cosmeticId is a part of the current subcategory, is not blocked,
     * and field equals that subcategory's skin field; otherwise it returns false and changes
     * nothing. On success it stores the pick, chooses a starting color and writes the result into
     * previewSkin.
     */
    private boolean selectCosmetic(String field, String cosmeticId, String variantId) {
        Map<String, PlayerSkinPart> options = this.selectedSubcategory.getOptions(this.registry);
        PlayerSkinPart part = options.get(cosmeticId);
        if (part == null || isBlacklistedCosmetic(part) || !field.equals(this.selectedSubcategory.field)) {
            return false;
        }

        this.selectedField = field;
        this.selectedCosmeticId = cosmeticId;
        this.selectedVariantId = variantId;
        // An empty or unknown variantId yields null here, so the colors then come from the part
        // itself.
        PlayerSkinPart.Variant variant = getVariant(part, variantId);
        if (supportsColor(field)) {
            List<String> colors = getColorIds(part, variant);
            // The first color id wins; for example gradient ids [A, B] start the pick on A, and a
            // part with no colors leaves the attachment id without a color segment.
            this.selectedColorId = colors.isEmpty() ? null : colors.getFirst();
        } else {
            this.selectedColorId = null;
        }
        this.selectedOption = cosmeticId;
        applySelectedCosmetic();
        SupOutfitPlugin.LOGGER.atInfo().log("Selected cosmetic: " + cosmeticId);
        return true;
    }

    /**
     * Builds the attachment id from part id, color and variant, in that order, joined by dots, and
     * writes it to the selected field. For example part Cap, color Blue and variant Tall give
     * Cap.Blue.Tall, while no color and an empty variant give just Cap.
     */
    private void applySelectedCosmetic() {
        // Nothing to write until a part has been picked.
        if (this.selectedField == null || this.selectedCosmeticId == null) {
            return;
        }
        String attachmentId = this.selectedCosmeticId;
        if (supportsColor(this.selectedField) && this.selectedColorId != null) {
            attachmentId = attachmentId + "." + this.selectedColorId;
        }
        // A card for a part without variants sends an empty Variant, which the isBlank check keeps
        // out of the id.
        if (this.selectedVariantId != null && !this.selectedVariantId.isBlank()) {
            attachmentId = attachmentId + "." + this.selectedVariantId;
        }
        setSkinField(this.selectedField, attachmentId);
    }

    /**
     * Maps a skin field name, as held by CosmeticSubcategory.field, to the matching previewSkin
     * property; any other name only logs a warning and leaves the skin as it was.
     */
    private void setSkinField(String field, String value) {
        switch (field) {
            case "bodyCharacteristics" -> this.previewSkin.bodyCharacteristic = value;
            case "underwear" -> this.previewSkin.underwear = value;
            case "face" -> this.previewSkin.face = value;
            case "eyes" -> this.previewSkin.eyes = value;
            case "ears" -> this.previewSkin.ears = value;
            case "mouth" -> this.previewSkin.mouth = value;
            case "facialHair" -> this.previewSkin.facialHair = value;
            case "haircut" -> this.previewSkin.haircut = value;
            case "eyebrows" -> this.previewSkin.eyebrows = value;
            case "pants" -> this.previewSkin.pants = value;
            case "overpants" -> this.previewSkin.overpants = value;
            case "undertop" -> this.previewSkin.undertop = value;
            case "overtop" -> this.previewSkin.overtop = value;
            case "shoes" -> this.previewSkin.shoes = value;
            case "headAccessory" -> this.previewSkin.headAccessory = value;
            case "faceAccessory" -> this.previewSkin.faceAccessory = value;
            case "earAccessory" -> this.previewSkin.earAccessory = value;
            case "gloves" -> this.previewSkin.gloves = value;
            case "cape" -> this.previewSkin.cape = value;
            default -> SupOutfitPlugin.LOGGER.atWarning().log("Unknown avatar field: " + field);
        }
    }

    /**
     * Commits the preview after the cosmetics module validates it. On a rejected skin the player
     * gets the validator's message, false is returned, and neither the entity nor originalSkin
     * changes.
     */
    private boolean apply(Ref<EntityStore> ref, Store<EntityStore> store) {
        if (this.previewSkin == null) {
            return false;
        }
        try {
            CosmeticsModule.get().validateSkin(this.previewSkin);
        } catch (CosmeticsModule.InvalidSkinException exception) {
            this.playerRef.sendMessage(
                    Message.raw(Lang.tr(this.playerRef, SupOutfitLang.COMMAND_INVALID_SKIN_DETAIL, exception.getMessage())));
            return false;
        }
        // The component and originalSkin each get their own copy, so later edits to previewSkin
        // reach neither of them.
        store.replaceComponent(ref, PlayerSkinComponent.getComponentType(),
                new PlayerSkinComponent(new PlayerSkin(this.previewSkin)));
        // Making the applied skin the new original means a later Reset or dismiss keeps it instead
        // of the skin the page opened with.
        this.originalSkin = new PlayerSkin(this.previewSkin);
        return true;
    }

    /**
     * Restores both the working skin and the entity to originalSkin and clears the pick. No
     * validation runs, since originalSkin is either the skin the entity already wore or one that
     * passed apply.
     */
    private void reset(Ref<EntityStore> ref, Store<EntityStore> store) {
        this.previewSkin = new PlayerSkin(this.originalSkin);
        clearSelectedCosmetic();
        store.replaceComponent(ref, PlayerSkinComponent.getComponentType(),
                new PlayerSkinComponent(new PlayerSkin(this.originalSkin)));
    }

    /**
     * Shows the preview on the player's entity. A skin the cosmetics module rejects is logged and
     * reported to the player; the entity then keeps its previous skin while previewSkin still
     * holds the rejected edit.
     */
    private void updatePreview(Ref<EntityStore> ref, Store<EntityStore> store) {
        if (this.previewSkin == null) {
            return;
        }
        try {
            CosmeticsModule.get().validateSkin(this.previewSkin);
        } catch (CosmeticsModule.InvalidSkinException exception) {
            SupOutfitPlugin.LOGGER.atWarning().log("Invalid preview skin: " + exception.getMessage());
            this.playerRef.sendMessage(Message.raw(Lang.tr(this.playerRef, SupOutfitLang.COMMAND_INVALID_SKIN)));
            return;
        }
        // A copy is stored so the component never shares the object that later edits keep
        // changing.
        store.replaceComponent(ref, PlayerSkinComponent.getComponentType(),
                new PlayerSkinComponent(new PlayerSkin(this.previewSkin)));
    }

    /**
     * Replaces the whole working skin with one the cosmetics module generates from a new unseeded
     * Random, and clears the pick since no card corresponds to it.
     */
    private void randomize() {
        this.previewSkin = CosmeticsModule.get().generateRandomSkin(new Random());
        clearSelectedCosmetic();
    }

    /**
     * Switches tab and redraws every tab-dependent part of the page. Non-tab actions reach
     * default, which keeps the current category; every category lists at least one subcategory, so
     * its first one is always taken.
     */
    private void selectCategory(AvatarEditorAction action, UICommandBuilder cmd, UIEventBuilder eb) {
        this.selectedCategory = switch (action) {
            case Body -> CosmeticCategory.BODY;
            case Face -> CosmeticCategory.FACE;
            case Hair -> CosmeticCategory.HAIR;
            case Clothing -> CosmeticCategory.CLOTHING;
            case Accessories -> CosmeticCategory.ACCESSORIES;
            default -> this.selectedCategory;
        };
        List<CosmeticSubcategory> subcategories = getSubcategories();
        // For example choosing Face sets the subcategory to FACE, the first entry of that tab's
        // list.
        this.selectedSubcategory = subcategories.isEmpty() ? this.selectedSubcategory : subcategories.getFirst();
        clearSelectedCosmetic();
        updateSelectedOption(cmd);
        cmd.set("#SelectedCategory.Text", getCategoryName());
        updateTabIndicators(cmd);
        rebuildSubcategories(cmd, eb);
        rebuildOptions(cmd, eb);
        rebuildColors(cmd, eb);
    }

    /**
     * Localized name of the current tab, shown in the panel header.
     */
    private String getCategoryName() {
        return switch (this.selectedCategory) {
            case BODY -> Lang.tr(this.playerRef, SupOutfitLang.UI_TAB_BODY);
            case FACE -> Lang.tr(this.playerRef, SupOutfitLang.UI_TAB_FACE);
            case HAIR -> Lang.tr(this.playerRef, SupOutfitLang.UI_TAB_HAIR);
            case CLOTHING -> Lang.tr(this.playerRef, SupOutfitLang.UI_TAB_CLOTHING);
            case ACCESSORIES -> Lang.tr(this.playerRef, SupOutfitLang.UI_TAB_ACCESSORIES);
        };
    }

    /**
     * Empties the option grid and refills it with the parts of the current subcategory.
     */
    private void rebuildOptions(UICommandBuilder cmd, UIEventBuilder eb) {
        cmd.clear("#OptionsList");
        OptionSource source = new OptionSource(this.selectedSubcategory.field,
                this.selectedSubcategory.getOptions(this.registry));
        addPartOptions(cmd, eb, source);
    }

    /**
     * Redraws one swatch per color id of the picked part or variant and rings the selected one.
     * The list stays empty with no pick, or when the picked id is not among the current
     * subcategory's parts.
     */
    private void rebuildColors(UICommandBuilder cmd, UIEventBuilder eb) {
        cmd.clear("#ColorList");
        if (this.selectedCosmeticId == null) {
            return;
        }
        Map<String, PlayerSkinPart> options = this.selectedSubcategory.getOptions(this.registry);
        PlayerSkinPart part = options.get(this.selectedCosmeticId);
        if (part == null) {
            return;
        }
        PlayerSkinPart.Variant variant = getVariant(part, this.selectedVariantId);
        List<String> colorIds = getColorIds(part, variant);
        for (int index = 0; index < colorIds.size(); index++) {
            String colorId = colorIds.get(index);
            // Children are addressed by append order, so index must equal the number of swatches
            // already appended.
            String selector = "#ColorList[" + index + "]";
            cmd.append("#ColorList", "Pages/AvatarColorOption.ui");
            // The swatch fill is the color's first base color, or the fallback from getColorValue.
            cmd.set(selector + " #ColorSwatch.Background", getColorValue(part, variant, colorId));
            cmd.set(selector + " #ColorRing.Background",
                    colorId.equals(this.selectedColorId) ? COLOR_RING_SELECTED : COLOR_RING_DEFAULT);
            // Each swatch sends a Color event carrying its own color id in Value.
            eb.addEventBinding(CustomUIEventBindingType.Activating, selector + " #ColorButton",
                    AvatarEditorAction.Color.toEvent().append("Value", colorId), false);
        }
    }

    /**
     * The order here is the button order, and the first entry becomes the subcategory when the tab
     * is chosen.
     */
    private List<CosmeticSubcategory> getSubcategories() {
        return switch (this.selectedCategory) {
            case BODY -> List.of(CosmeticSubcategory.BODY_CHARACTERISTICS, CosmeticSubcategory.UNDERWEAR);
            case FACE -> List.of(CosmeticSubcategory.FACE, CosmeticSubcategory.EYES, CosmeticSubcategory.EYEBROWS,
                    CosmeticSubcategory.EARS, CosmeticSubcategory.MOUTH, CosmeticSubcategory.FACIAL_HAIR);
            case HAIR -> List.of(CosmeticSubcategory.HAIRCUT);
            case CLOTHING -> List.of(CosmeticSubcategory.PANTS, CosmeticSubcategory.OVERPANTS,
                    CosmeticSubcategory.UNDERTOP, CosmeticSubcategory.OVERTOP, CosmeticSubcategory.SHOES,
                    CosmeticSubcategory.GLOVES);
            case ACCESSORIES -> List.of(CosmeticSubcategory.HEAD_ACCESSORY, CosmeticSubcategory.FACE_ACCESSORY,
                    CosmeticSubcategory.EAR_ACCESSORY, CosmeticSubcategory.CAPES);
        };
    }


    /**
     * Draws one button per subcategory of the current tab, shows the indicator only on the current
     * one, and binds each to a Subcategory event whose Field is the id that fromId resolves.
     */
    private void rebuildSubcategories(UICommandBuilder cmd, UIEventBuilder eb) {
        cmd.clear("#SubcategoryList");
        int index = 0;
        for (CosmeticSubcategory subcategory : getSubcategories()) {
            cmd.append("#SubcategoryList", "Pages/AvatarSubcategory.ui");
            String selector = "#SubcategoryList[" + index + "]";
            cmd.set(selector + " #SubcategoryButton.Text", Lang.tr(this.playerRef, subcategory.langKey));
            cmd.set(selector + " #SubcategoryIndicator.Visible", subcategory == this.selectedSubcategory);
            eb.addEventBinding(CustomUIEventBindingType.Activating, selector + " #SubcategoryButton",
                    AvatarEditorAction.Subcategory.toEvent().append("Field", subcategory.id), false);
            index++;
        }
    }


    /**
     * Fields listed here get a starting color on select and a color segment in their attachment
     * id; face, ears, mouth and any unknown name do not.
     */
    private boolean supportsColor(String field) {
        return switch (field) {
            case "hair", "eyebrows", "facialHair", "bodyCharacteristics", "underwear", "headAccessory", "faceAccessory",
                    "earAccessory", "cape", "haircut", "pants", "overpants", "shoes", "undertop", "overtop", "eyes",
                    "gloves" -> true;
            default -> false;
        };
    }

    /**
     * Binds the fixed buttons once during build; each sends only its action, with no Field or
     * Value, so their handler branches need no payload.
     */
    private void registerEvents(UIEventBuilder eb) {
        eb.addEventBinding(CustomUIEventBindingType.Activating, "#RandomButton", AvatarEditorAction.Random.toEvent(),
                false);
        eb.addEventBinding(CustomUIEventBindingType.Activating, "#ResetButton", AvatarEditorAction.Reset.toEvent(),
                false);
        eb.addEventBinding(CustomUIEventBindingType.Activating, "#TabBody", AvatarEditorAction.Body.toEvent(),
                false);
        eb.addEventBinding(CustomUIEventBindingType.Activating, "#TabFace", AvatarEditorAction.Face.toEvent(),
                false);
        eb.addEventBinding(CustomUIEventBindingType.Activating, "#TabHair", AvatarEditorAction.Hair.toEvent(),
                false);
        eb.addEventBinding(CustomUIEventBindingType.Activating, "#TabClothing",
                AvatarEditorAction.Clothing.toEvent(), false);
        eb.addEventBinding(CustomUIEventBindingType.Activating, "#TabAccessories",
                AvatarEditorAction.Accessories.toEvent(), false);
        eb.addEventBinding(CustomUIEventBindingType.Activating, "#SavePresetButton",
                AvatarEditorAction.Save.toEvent(), false);
        eb.addEventBinding(CustomUIEventBindingType.Activating, "#CancelButton",
                AvatarEditorAction.Cancel.toEvent(), false);
        eb.addEventBinding(CustomUIEventBindingType.Activating, "#ApplyButton",
                AvatarEditorAction.Apply.toEvent(), false);
    }

    /**
     * Color for a card's icon: the first texture key of the variant when it has textures, else the
     * first id from getColorIds, or null when the part has no colors at all.
     */
    private String getPreviewColor(PlayerSkinPart part, PlayerSkinPart.Variant variant) {
        if (variant != null && variant.getTextures() != null && !variant.getTextures().isEmpty()) {
            return variant.getTextures().keySet().iterator().next();
        }
        List<String> colorIds = getColorIds(part, variant);
        return colorIds.isEmpty() ? null : colorIds.getFirst();
    }

    /**
     * Fills the grid from source. Null and blocked parts are skipped; a part with variants adds
     * one card per variant that has textures, named by the variant id, and a part without variants
     * adds one card named by its map key, provided it has any color.
     */
    private void addPartOptions(UICommandBuilder cmd, UIEventBuilder eb, OptionSource source) {
        Map<String, PlayerSkinPart> parts = source.parts();
        if (parts == null || parts.isEmpty()) {
            return;
        }

        int index = 0;
        for (Map.Entry<String, PlayerSkinPart> partEntry : parts.entrySet()) {
            String displayName = partEntry.getKey();
            PlayerSkinPart part = partEntry.getValue();
            if (part == null) {
                continue;
            }

            if (isBlacklistedCosmetic(part)) {
                continue;
            }

            Map<String, PlayerSkinPart.Variant> variants = part.getVariants();
            if (variants != null && !variants.isEmpty()) {
                for (Map.Entry<String, PlayerSkinPart.Variant> entry : variants.entrySet()) {
                    String variantId = entry.getKey();
                    PlayerSkinPart.Variant variant = entry.getValue();
                    if (variant == null || variant.getTextures() == null || variant.getTextures().isEmpty()) {
                        continue;
                    }
                    String colorId = getPreviewColor(part, variant);
                    if (colorId == null) {
                        continue;
                    }
                    // index grows only when a card is added, so skipped entries leave no gaps in
                    // the grid.
                    appendOption(cmd, eb, index++, variantId, source.field(), part.getId(),
                            getOptionIconPath(source.field(), part, colorId, variant),
                            variantId);
                }
                // Once a part has variants, the part itself never gets a plain card, even when
                // every variant was skipped.
                continue;
            }

            // A null variant makes getColorIds fall back to the part's own textures after its
            // gradients.
            List<String> colorIds = getColorIds(part, null);
            if (colorIds.isEmpty()) {
                continue;
            }
            String colorId = colorIds.getFirst();
            appendOption(cmd, eb, index++, displayName, source.field(), part.getId(),
                    getOptionIconPath(source.field(), part, colorId, null), null);
        }
    }

    /**
     * Returns null for a null id, for a part with no variant map, and for an id that the map
     * lacks.
     */
    private PlayerSkinPart.Variant getVariant(PlayerSkinPart part, String variantId) {
        return variantId == null || part.getVariants() == null ? null : part.getVariants().get(variantId);
    }

    /**
     * Lists gradient ids first, then the texture keys of the variant when it has a texture map, or
     * else of the part; the LinkedHashSet drops repeats while keeping first order. For example
     * gradients [A, B] and textures [B, C] give [A, B, C].
     */
    private List<String> getColorIds(PlayerSkinPart part, PlayerSkinPart.Variant variant) {
        LinkedHashSet<String> colorIds = new LinkedHashSet<>(getGradientIds(part));
        if (variant != null && variant.getTextures() != null) {
            colorIds.addAll(variant.getTextures().keySet());
        } else if (part.getTextures() != null) {
            colorIds.addAll(part.getTextures().keySet());
        }
        return new ArrayList<>(colorIds);
    }

    /**
     * Looks up colorId in the variant's textures, then the part's, then the part's gradient set,
     * and returns the first base color of the first hit. Any miss, including a null or empty
     * base-color array, returns the fixed fallback color.
     */
    private String getColorValue(PlayerSkinPart part, PlayerSkinPart.Variant variant, String colorId) {
        PlayerSkinPartTexture texture = null;
        if (variant != null && variant.getTextures() != null) {
            texture = variant.getTextures().get(colorId);
        }
        if (texture == null && part.getTextures() != null) {
            texture = part.getTextures().get(colorId);
        }
        if (texture == null && part.getGradientSet() != null) {
            PlayerSkinGradientSet gradientSet = registry.getGradientSets().get(part.getGradientSet());
            if (gradientSet != null && gradientSet.getGradients() != null) {
                texture = gradientSet.getGradients().get(colorId);
            }
        }
        if (texture != null && texture.getBaseColor() != null && texture.getBaseColor().length > 0
                && texture.getBaseColor()[0] != null) {
            return texture.getBaseColor()[0];
        }
        return "#667085";
    }

    /**
     * Ids of the gradient set the part names, looked up in the registry; an unset or unknown set
     * gives an empty list.
     */
    private List<String> getGradientIds(PlayerSkinPart part) {
        List<String> colorIds = new ArrayList<>();
        if (part.getGradientSet() != null) {
            PlayerSkinGradientSet gradientSet = registry.getGradientSets().get(part.getGradientSet());
            if (gradientSet != null && gradientSet.getGradients() != null) {
                colorIds.addAll(gradientSet.getGradients().keySet());
            }
        }
        return colorIds;
    }

    // Options are laid out in rows of four cards.
    private void appendOption(UICommandBuilder cmd, UIEventBuilder eb, int index, String name, String field,
            String attachmentId, String iconPath, String variantId) {
        // For example index 5 gives row 1 and column 1, so the card is addressed as
        // #OptionsList[1][1].
        int rowIndex = index / 4;
        int columnIndex = index % 4;
        String rowSelector = "#OptionsList[" + rowIndex + "]";
        // A row is appended only at column 0, so indices must arrive in order from 0 with no gaps
        // or the card lands in a missing row.
        if (columnIndex == 0) {
            cmd.append("#OptionsList", "Pages/AvatarOptionRow.ui");
        }
        cmd.append(rowSelector, "Pages/AvatarOptionCard.ui");
        String selector = rowSelector + "[" + columnIndex + "]";
        cmd.set(selector + " #OptionName.Text", name);
        if (iconPath != null && !iconPath.isBlank()) {
            cmd.set(selector + " #OptionImage.AssetPath", iconPath);
        }
        // The card's event carries the field, the variant (empty when none) and the part id, which
        // selectCosmetic checks against the current subcategory.
        eb.addEventBinding(CustomUIEventBindingType.Activating, selector + " #SelectButton",
                AvatarEditorAction.Select.toEvent().append("Field", field)
                        .append("Variant", variantId == null ? "" : variantId).append("Value", attachmentId),
                false);
    }

    /**
     * Maps the skin field to an icon folder and builds the path from the part id; for example
     * haircut part X gives UI/Custom/AvatarIcons/hair/X.png. Every field used by
     * CosmeticSubcategory has a folder, so the texture fallback serves only other field names.
     */
    private String getOptionIconPath(String field, PlayerSkinPart part, String colorId, PlayerSkinPart.Variant variant) {
        String iconCategory = switch (field) {
            case "haircut" -> "hair";
            case "eyebrows" -> "eyebrows";
            case "eyes" -> "eyes";
            case "face" -> "faces";
            case "mouth" -> "mouths";
            case "ears" -> "ears";
            case "facialHair" -> "facialHair";
            case "bodyCharacteristics" -> "bodyCharacteristics";
            case "underwear" -> "underwear";
            case "headAccessory" -> "head";
            case "faceAccessory" -> "faceAccessory";
            case "earAccessory" -> "earAccessory";
            case "gloves" -> "gloves";
            case "pants" -> "pants";
            case "overpants" -> "overpants";
            case "shoes" -> "shoes";
            case "undertop" -> "undertops";
            case "overtop" -> "overtops";
            case "cape" -> "capes";
            default -> null;
        };
        if (iconCategory != null) {
            return "UI/Custom/AvatarIcons/" + iconCategory + "/" + part.getId() + ".png";
        }

        // Fallback: the texture for colorId in the variant, then in the part, and finally the
        // part's greyscale texture.
        PlayerSkinPartTexture texture = null;
        if (variant != null && variant.getTextures() != null) {
            texture = variant.getTextures().get(colorId);
        }
        if (texture == null && part.getTextures() != null) {
            texture = part.getTextures().get(colorId);
        }
        if (texture != null && texture.getTexture() != null) {
            return texture.getTexture();
        }
        return part.getGreyscaleTexture();
    }

    /**
     * Exact, case-sensitive match of the part id against BLOCKED_COSMETICS.
     */
    private boolean isBlacklistedCosmetic(PlayerSkinPart part) {
        return BLOCKED_COSMETICS.contains(part.getId());
    }

    /**
     * Selectors of the five tab indicators, which updateTabIndicators toggles together.
     */
    private static final List<String> TAB_INDICATORS = List.of(
            "#TabBodyIndicator",
            "#TabFaceIndicator",
            "#TabHairIndicator",
            "#TabClothingIndicator",
            "#TabAccessoriesIndicator");

    /**
     * Returns true for the listed hair, clothing and accessory fields, and false for the listed
     * face and body fields and for any other name.
     */
    public boolean canClear(String field) {
        return switch (field) {
            case "hair", "facialHair", "headAccessory", "faceAccessory", "earAccessory", "cape", "haircut", "pants",
                    "overpants", "shoes", "undertop", "overtop", "gloves" -> true;
            case "mouth", "eyebrows", "eyes", "underwear", "face", "bodyCharacteristics", "ears" -> false;
            default -> false;
        };
    }

    /**
     * Pairs a skin field name with the parts the registry offers for it, as read by
     * addPartOptions.
     */
    private record OptionSource(String field, Map<String, PlayerSkinPart> parts) {
    }

    /**
     * Payload of one UI event. Fields the event does not set stay null, which is why
     * handleDataEvent checks each one before use.
     */
    public static class PageEventData {

        /**
         * The keys Action, Field, Variant and Value match the names appended in the event bindings
         * of this page.
         */
        public static final BuilderCodec<PageEventData> CODEC = BuilderCodec
                .builder(PageEventData.class, PageEventData::new)
                .append(new KeyedCodec<>("Action", new EnumCodec<>(AvatarEditorAction.class)),
                        (data, value) -> data.action = value, data -> data.action)
                .add()
                .append(new KeyedCodec<>("Field", Codec.STRING), (data, value) -> data.field = value, data -> data.field)
                .add()
                .append(new KeyedCodec<>("Variant", Codec.STRING), (data, value) -> data.variant = value,
                        data -> data.variant)
                .add()
                .append(new KeyedCodec<>("Value", Codec.STRING), (data, value) -> data.value = value, data -> data.value)
                .add()
                .build();

        private AvatarEditorAction action;
        private String field;
        private String variant;
        private String value;

    }

    /**
     * One entry per editable skin slot: id travels in Subcategory events, langKey labels the
     * button, field is the skin field name used by setSkinField, supportsColor and the icon path,
     * and category is the tab it appears under.
     */
    private enum CosmeticSubcategory {
        BODY_CHARACTERISTICS("body_characteristics",
                SupOutfitLang.UI_SUBCATEGORY_BODY_CHARACTERISTICS, "bodyCharacteristics", CosmeticCategory.BODY),
        UNDERWEAR("underwear", SupOutfitLang.UI_SUBCATEGORY_UNDERWEAR, "underwear", CosmeticCategory.BODY),
        FACE("face", SupOutfitLang.UI_SUBCATEGORY_FACE, "face", CosmeticCategory.FACE),
        EYES("eyes", SupOutfitLang.UI_SUBCATEGORY_EYES, "eyes", CosmeticCategory.FACE),
        EYEBROWS("eyebrows", SupOutfitLang.UI_SUBCATEGORY_EYEBROWS, "eyebrows", CosmeticCategory.FACE),
        EARS("ears", SupOutfitLang.UI_SUBCATEGORY_EARS, "ears", CosmeticCategory.FACE),
        MOUTH("mouth", SupOutfitLang.UI_SUBCATEGORY_MOUTH, "mouth", CosmeticCategory.FACE),
        FACIAL_HAIR("facial_hair", SupOutfitLang.UI_SUBCATEGORY_FACIAL_HAIR, "facialHair", CosmeticCategory.FACE),
        HAIRCUT("haircut", SupOutfitLang.UI_SUBCATEGORY_HAIRCUT, "haircut", CosmeticCategory.HAIR),
        PANTS("pants", SupOutfitLang.UI_SUBCATEGORY_PANTS, "pants", CosmeticCategory.CLOTHING),
        OVERPANTS("overpants", SupOutfitLang.UI_SUBCATEGORY_OVERPANTS, "overpants", CosmeticCategory.CLOTHING),
        UNDERTOP("undertop", SupOutfitLang.UI_SUBCATEGORY_UNDERTOP, "undertop", CosmeticCategory.CLOTHING),
        OVERTOP("overtop", SupOutfitLang.UI_SUBCATEGORY_OVERTOP, "overtop", CosmeticCategory.CLOTHING),
        SHOES("shoes", SupOutfitLang.UI_SUBCATEGORY_SHOES, "shoes", CosmeticCategory.CLOTHING),
        GLOVES("gloves", SupOutfitLang.UI_SUBCATEGORY_GLOVES, "gloves", CosmeticCategory.CLOTHING),
        HEAD_ACCESSORY("head_accessory", SupOutfitLang.UI_SUBCATEGORY_HEAD_ACCESSORY, "headAccessory",
                CosmeticCategory.ACCESSORIES),
        FACE_ACCESSORY("face_accessory", SupOutfitLang.UI_SUBCATEGORY_FACE_ACCESSORY, "faceAccessory",
                CosmeticCategory.ACCESSORIES),
        EAR_ACCESSORY("ear_accessory", SupOutfitLang.UI_SUBCATEGORY_EAR_ACCESSORY, "earAccessory",
                CosmeticCategory.ACCESSORIES),
        CAPES("capes", SupOutfitLang.UI_SUBCATEGORY_CAPES, "cape", CosmeticCategory.ACCESSORIES);

        private final String id;
        private final SupOutfitLang langKey;
        private final String field;
        private final CosmeticCategory category;

        CosmeticSubcategory(String id, SupOutfitLang langKey, String field, CosmeticCategory category) {
            this.id = id;
            this.langKey = langKey;
            this.field = field;
            this.category = category;
        }

        /**
         * Linear scan over all entries; an unknown or null id returns null, which the Subcategory
         * handler rejects.
         */
        private static CosmeticSubcategory fromId(String id) {
            for (CosmeticSubcategory subcategory : values()) {
                if (subcategory.id.equals(id)) {
                    return subcategory;
                }
            }
            return null;
        }

        /**
         * Registry map for this slot; the same map serves option drawing, the lookup in
         * selectCosmetic and the lookup in rebuildColors.
         */
        private Map<String, PlayerSkinPart> getOptions(CosmeticRegistry registry) {
            return switch (this) {
                case BODY_CHARACTERISTICS -> registry.getBodyCharacteristics();
                case UNDERWEAR -> registry.getUnderwear();
                case FACE -> registry.getFaces();
                case EYES -> registry.getEyes();
                case EYEBROWS -> registry.getEyebrows();
                case EARS -> registry.getEars();
                case MOUTH -> registry.getMouths();
                case FACIAL_HAIR -> registry.getFacialHairs();
                case HAIRCUT -> registry.getHaircuts();
                case PANTS -> registry.getPants();
                case OVERPANTS -> registry.getOverpants();
                case UNDERTOP -> registry.getUndertops();
                case OVERTOP -> registry.getOvertops();
                case SHOES -> registry.getShoes();
                case GLOVES -> registry.getGloves();
                case HEAD_ACCESSORY -> registry.getHeadAccessories();
                case FACE_ACCESSORY -> registry.getFaceAccessories();
                case EAR_ACCESSORY -> registry.getEarAccessories();
                case CAPES -> registry.getCapes();
            };
        }
    }

    /**
     * The five editor tabs; each maps to a tab action, a tab indicator and a fixed list of
     * subcategories.
     */
    public enum CosmeticCategory {
        BODY,
        FACE,
        HAIR,
        CLOTHING,
        ACCESSORIES
    }

}
