// Stand-in for the game server's cosmetic part: its colours come from a gradient set and its own
// textures, or from the textures of one of its variants.
package com.hypixel.hytale.server.core.cosmetics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PlayerSkinPart {

    String id;
    private String gradientSet;
    private String greyscaleTexture;
    private Map<String, PlayerSkinPartTexture> textures;
    private Map<String, Variant> variants;

    public String getId() {
        return id;
    }

    public String getGradientSet() {
        return gradientSet;
    }

    public String getGreyscaleTexture() {
        return greyscaleTexture;
    }

    public Map<String, PlayerSkinPartTexture> getTextures() {
        return textures;
    }

    public Map<String, Variant> getVariants() {
        return variants;
    }

    List<String> colorIds(CosmeticRegistry registry, Variant variant) {
        List<String> colors = new ArrayList<>();
        if (gradientSet != null && registry.getGradientSets().containsKey(gradientSet)) {
            colors.addAll(registry.getGradientSets().get(gradientSet).getGradients().keySet());
        }
        Map<String, PlayerSkinPartTexture> own = variant != null ? variant.getTextures() : textures;
        if (own != null) {
            colors.addAll(own.keySet());
        }
        return colors;
    }

    public static class Variant {
        private Map<String, PlayerSkinPartTexture> textures;

        public Map<String, PlayerSkinPartTexture> getTextures() {
            return textures;
        }
    }
}
