/*
 * Lists the tier modes in priority order, each with a display name, the key used in the tier JSON,
 * a symbol and an RGB colour. Declaration order matters, since tie-breaking in
 * findBestAvailableTier and the default overlay mode both depend on it.
 */
package com.braleren.mod.data;

import net.minecraft.class_2561;

/**
 * Modalidades de BralerenTiers, en orden de prioridad
 */
public enum GameMode {
    NETHERITE_POT("Netherite Pot", "nethpot", "⚗", 0xAA55FF),
    CRYSTAL("Crystal PvP", "crystal", "💎", 0xFF55FF),
    SWORD("Sword", "sword", "⚔", 0x55FFFF);

    private final String displayName;
    private final String key;
    private final String symbol;
    private final int color;

    GameMode(String displayName, String key, String symbol, int color) {
        this.displayName = displayName;
        this.key = key;
        this.symbol = symbol;
        this.color = color;
    }

    public String getDisplayName() {
        return displayName;
    }

    // Clave de la modalidad en los datos de la API
    public String getKey() {
        return key;
    }

    public String getSymbol() {
        return symbol;
    }

    public int getColor() {
        return color;
    }

    public class_2561 getFormattedName() {
        // Joins the symbol and the display name with a space and passes this mode's colour to the
        // style.
        return class_2561.method_43470(symbol + " " + displayName)
                .method_27694(style -> style.method_36139(color));
    }
}
