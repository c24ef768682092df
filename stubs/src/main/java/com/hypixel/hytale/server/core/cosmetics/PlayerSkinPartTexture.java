// Stand-in for the game server's cosmetic texture: one colour of a part, with its base colours.
package com.hypixel.hytale.server.core.cosmetics;

public class PlayerSkinPartTexture {

    private String texture;
    private String[] baseColor;

    public String getTexture() {
        return texture;
    }

    public String[] getBaseColor() {
        return baseColor;
    }
}
