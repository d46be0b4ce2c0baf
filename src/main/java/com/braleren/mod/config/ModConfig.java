/*
 * Keeps the mod's user settings in one static Settings object, which load() fills from a
 * pretty-printed JSON file named after MOD_ID in the Fabric config directory. Each setter changes
 * one field and then calls save(), which rewrites the whole file. Until load() runs, every getter
 * returns the defaults. getTierColor does not use the settings; it maps a tier label to an RGB
 * colour.
 */
package com.braleren.mod.config;

import com.braleren.mod.BralerenTiers;
import com.braleren.mod.data.GameMode;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Configuración del mod, guardada en config/hispanotiers.json
 */
public class ModConfig {
    private static final Path CONFIG_FILE = FabricLoader.getInstance().getConfigDir().resolve(BralerenTiers.MOD_ID + ".json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static Settings settings = new Settings();

    private static class Settings {
        boolean modEnabled = true;
        boolean tabTiersEnabled = true;
        boolean overlayEnabled = true;
        boolean showParticles = true;
        boolean showIcons = true;
        /**
         * The first constant in declaration order, which is NETHERITE_POT with the current enum.
         */
        GameMode activeOverlayMode = GameMode.values()[0];
    }

    public static void load() {
        // Resetting first makes a missing or unreadable file give the defaults instead of values
        // left over from an earlier load.
        settings = new Settings();
        if (!Files.exists(CONFIG_FILE)) {
            BralerenTiers.LOGGER.info("Config file not found, using defaults: {}", CONFIG_FILE);
            return;
        }
        try (Reader reader = Files.newBufferedReader(CONFIG_FILE)) {
            // Gson creates the object through its no-argument constructor, so fields absent from
            // the JSON keep their initializer defaults.
            Settings loaded = GSON.fromJson(reader, Settings.class);
            // fromJson returns null for an empty file, and the reset defaults then stay in place.
            if (loaded != null) {
                settings = loaded;
            }
        } catch (Exception e) {
            // Malformed JSON or an I/O error ends up here; settings has not been replaced yet, so
            // the defaults from the reset stay.
            BralerenTiers.LOGGER.error("Could not read config file, using defaults:", e);
        }
    }

    private static void save() {
        try {
            // Creates the config directory when it is absent, so the first save on a fresh setup
            // can open the file.
            Files.createDirectories(CONFIG_FILE.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_FILE)) {
                GSON.toJson(settings, writer);
            }
        } catch (Exception e) {
            // Failures are only logged: the new value stays in memory even if it never reaches the
            // file.
            BralerenTiers.LOGGER.error("Could not save config file:", e);
        }
    }

    public static boolean isModEnabled() {
        return settings.modEnabled;
    }

    public static void setModEnabled(boolean enabled) {
        settings.modEnabled = enabled;
        save();
    }

    public static boolean isTabTiersEnabled() {
        return settings.tabTiersEnabled;
    }

    public static void setTabTiersEnabled(boolean enabled) {
        settings.tabTiersEnabled = enabled;
        save();
    }

    public static boolean isOverlayEnabled() {
        return settings.overlayEnabled;
    }

    public static void setOverlayEnabled(boolean enabled) {
        settings.overlayEnabled = enabled;
        save();
    }

    public static boolean showParticles() {
        return settings.showParticles;
    }

    public static void setShowParticles(boolean show) {
        settings.showParticles = show;
        save();
    }

    public static boolean showIcons() {
        return settings.showIcons;
    }

    public static void setShowIcons(boolean show) {
        settings.showIcons = show;
        save();
    }

    public static GameMode getActiveOverlayMode() {
        return settings.activeOverlayMode;
    }

    public static void setActiveOverlayMode(GameMode mode) {
        settings.activeOverlayMode = mode;
        save();
    }

    /**
     * Color de cada tier: más brillante cuanto mejor
     */
    public static int getTierColor(String tier) {
        // The match is exact and case-sensitive: "HT1" gives 0xFFE24D and "LT5" gives 0x2D4680,
        // while anything else, such as "ht1", gives the grey default. A null tier throws
        // NullPointerException, as any switch on a null String does.
        return switch (tier) {
            case "HT1" -> 0xFFE24D; // Dorado claro
            case "LT1" -> 0xFFC533; // Dorado
            case "HT2" -> 0xBEBEBE; // Plata clara
            case "LT2" -> 0xA8A8A8; // Plata
            case "HT3" -> 0xE0873A; // Bronce claro
            case "LT3" -> 0xC06A28; // Bronce
            case "HT4" -> 0x3FA03F; // Verde
            case "LT4" -> 0x2F802F; // Verde oscuro
            case "HT5" -> 0x3A5AA0; // Azul
            case "LT5" -> 0x2D4680; // Azul oscuro
            default -> 0xAAAAAA; // Gris
        };
    }
}
