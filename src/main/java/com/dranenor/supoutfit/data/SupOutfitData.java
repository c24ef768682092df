/*
 * A plain mutable holder that groups an outfit name, a scale and a player skin, all set through
 * the constructor.
 */
package com.dranenor.supoutfit.data;

import com.hypixel.hytale.protocol.PlayerSkin;

public class SupOutfitData {
    public String outfit;
    public float scale;
    public PlayerSkin skin;

    public SupOutfitData(String outfit, float scale, PlayerSkin skin) {
        this.outfit = outfit;
        this.scale = scale;
        this.skin = skin;
    }
}
