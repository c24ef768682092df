// Stand-in for the game server's player skin: one attachment id per slot, such as
// "Jeans.Blue" or "Braid.Black.Long" (part, colour, variant).
package com.hypixel.hytale.protocol;

import java.lang.reflect.Field;
import java.util.StringJoiner;

public class PlayerSkin {
    public String bodyCharacteristic;
    public String underwear;
    public String face;
    public String eyes;
    public String ears;
    public String mouth;
    public String facialHair;
    public String haircut;
    public String eyebrows;
    public String pants;
    public String overpants;
    public String undertop;
    public String overtop;
    public String shoes;
    public String headAccessory;
    public String faceAccessory;
    public String earAccessory;
    public String gloves;
    public String cape;

    public PlayerSkin() {
    }

    public PlayerSkin(PlayerSkin other) {
        for (Field field : PlayerSkin.class.getFields()) {
            try {
                field.set(this, field.get(other));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public String toString() {
        StringJoiner out = new StringJoiner(", ");
        for (Field field : PlayerSkin.class.getFields()) {
            try {
                if (field.get(this) != null) {
                    out.add(field.getName() + "=" + field.get(this));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return out.toString();
    }
}
