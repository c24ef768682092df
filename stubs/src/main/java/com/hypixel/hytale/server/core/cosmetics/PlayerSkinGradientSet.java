// Stand-in for the game server's gradient set: colours shared by parts that name the set.
package com.hypixel.hytale.server.core.cosmetics;

import java.util.Map;

public class PlayerSkinGradientSet {

    private Map<String, PlayerSkinPartTexture> gradients;

    public Map<String, PlayerSkinPartTexture> getGradients() {
        return gradients;
    }
}
