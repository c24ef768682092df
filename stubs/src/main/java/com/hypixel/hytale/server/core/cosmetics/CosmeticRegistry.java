// Stand-in for the game server's cosmetics registry: for each skin slot, the parts keyed by part
// id, read from the stand-in's cosmetics.json.
package com.hypixel.hytale.server.core.cosmetics;

import java.util.Map;

public class CosmeticRegistry {

    private Map<String, PlayerSkinGradientSet> gradientSets;
    /** Keyed by PlayerSkin field name, then by part id. */
    private Map<String, Map<String, PlayerSkinPart>> slots;

    void linkIds() {
        slots.values().forEach(parts -> parts.forEach((id, part) -> part.id = id));
    }

    Map<String, PlayerSkinPart> slot(String field) {
        return slots.getOrDefault(field, Map.of());
    }

    public Map<String, PlayerSkinGradientSet> getGradientSets() {
        return gradientSets;
    }

    public Map<String, PlayerSkinPart> getBodyCharacteristics() {
        return slot("bodyCharacteristic");
    }

    public Map<String, PlayerSkinPart> getUnderwear() {
        return slot("underwear");
    }

    public Map<String, PlayerSkinPart> getFaces() {
        return slot("face");
    }

    public Map<String, PlayerSkinPart> getEyes() {
        return slot("eyes");
    }

    public Map<String, PlayerSkinPart> getEyebrows() {
        return slot("eyebrows");
    }

    public Map<String, PlayerSkinPart> getEars() {
        return slot("ears");
    }

    public Map<String, PlayerSkinPart> getMouths() {
        return slot("mouth");
    }

    public Map<String, PlayerSkinPart> getFacialHairs() {
        return slot("facialHair");
    }

    public Map<String, PlayerSkinPart> getHaircuts() {
        return slot("haircut");
    }

    public Map<String, PlayerSkinPart> getPants() {
        return slot("pants");
    }

    public Map<String, PlayerSkinPart> getOverpants() {
        return slot("overpants");
    }

    public Map<String, PlayerSkinPart> getUndertops() {
        return slot("undertop");
    }

    public Map<String, PlayerSkinPart> getOvertops() {
        return slot("overtop");
    }

    public Map<String, PlayerSkinPart> getShoes() {
        return slot("shoes");
    }

    public Map<String, PlayerSkinPart> getGloves() {
        return slot("gloves");
    }

    public Map<String, PlayerSkinPart> getHeadAccessories() {
        return slot("headAccessory");
    }

    public Map<String, PlayerSkinPart> getFaceAccessories() {
        return slot("faceAccessory");
    }

    public Map<String, PlayerSkinPart> getEarAccessories() {
        return slot("earAccessory");
    }

    public Map<String, PlayerSkinPart> getCapes() {
        return slot("cape");
    }
}
