// Stand-in for the game server's cosmetics module: the registry read from cosmetics.json, skin
// validation against it, and random skins drawn from it.
package com.hypixel.hytale.server.core.cosmetics;

import com.google.gson.Gson;
import com.hypixel.hytale.protocol.PlayerSkin;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;

public class CosmeticsModule {

    /** Slots every skin must fill. */
    private static final Set<String> REQUIRED = Set.of(
            "bodyCharacteristic", "underwear", "face", "eyes", "ears", "mouth", "eyebrows");
    private static CosmeticsModule instance;

    private final CosmeticRegistry registry;

    private CosmeticsModule(CosmeticRegistry registry) {
        this.registry = registry;
    }

    public static synchronized CosmeticsModule get() {
        if (instance == null) {
            try (Reader reader = new InputStreamReader(Objects.requireNonNull(
                    CosmeticsModule.class.getResourceAsStream("/cosmetics.json")), StandardCharsets.UTF_8)) {
                CosmeticRegistry registry = new Gson().fromJson(reader, CosmeticRegistry.class);
                registry.linkIds();
                instance = new CosmeticsModule(registry);
            } catch (java.io.IOException e) {
                throw new IllegalStateException("Cannot read cosmetics.json", e);
            }
        }
        return instance;
    }

    public CosmeticRegistry getRegistry() {
        return registry;
    }

    /**
     * Each filled slot must name a part of that slot; any further dot-separated id must be one of
     * the part's colours or variants.
     */
    public void validateSkin(PlayerSkin skin) throws InvalidSkinException {
        for (Field field : PlayerSkin.class.getFields()) {
            String value = read(field, skin);
            if (value == null) {
                if (REQUIRED.contains(field.getName())) {
                    throw new InvalidSkinException("Missing " + field.getName());
                }
                continue;
            }
            String[] ids = value.split("\\.");
            PlayerSkinPart part = registry.slot(field.getName()).get(ids[0]);
            if (part == null) {
                throw new InvalidSkinException("Unknown " + field.getName() + " part: " + ids[0]);
            }
            Map<String, PlayerSkinPart.Variant> variants = part.getVariants() == null ? Map.of() : part.getVariants();
            List<String> colors = part.colorIds(registry, variants.get(ids[ids.length - 1]));
            for (int i = 1; i < ids.length; i++) {
                if (!variants.containsKey(ids[i]) && !colors.contains(ids[i])) {
                    throw new InvalidSkinException("Unknown colour or variant of " + ids[0] + ": " + ids[i]);
                }
            }
        }
    }

    /**
     * Fills every required slot and, by chance, each other slot: a part, then a variant where the
     * part has some, then a colour of that variant or part, joined as "part.colour.variant".
     */
    public PlayerSkin generateRandomSkin(Random random) {
        PlayerSkin skin = new PlayerSkin();
        for (Field field : PlayerSkin.class.getFields()) {
            List<PlayerSkinPart> parts = new ArrayList<>(registry.slot(field.getName()).values());
            if (parts.isEmpty() || (!REQUIRED.contains(field.getName()) && random.nextBoolean())) {
                continue;
            }
            PlayerSkinPart part = parts.get(random.nextInt(parts.size()));
            String variantId = null;
            if (part.getVariants() != null && !part.getVariants().isEmpty()) {
                List<String> variantIds = new ArrayList<>(part.getVariants().keySet());
                variantId = variantIds.get(random.nextInt(variantIds.size()));
            }
            List<String> colors = part.colorIds(registry, variantId == null ? null : part.getVariants().get(variantId));
            String value = part.getId();
            if (!colors.isEmpty()) {
                value += "." + colors.get(random.nextInt(colors.size()));
            }
            if (variantId != null) {
                value += "." + variantId;
            }
            write(field, skin, value);
        }
        return skin;
    }

    private static String read(Field field, PlayerSkin skin) {
        try {
            return (String) field.get(skin);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, PlayerSkin skin, String value) {
        try {
            field.set(skin, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class InvalidSkinException extends Exception {
        public InvalidSkinException(String message) {
            super(message);
        }
    }
}
