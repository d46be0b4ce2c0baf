/*
 * Client-side entry point that, at startup, loads the configuration, starts the staff and cheater
 * refreshes, requests tier data without waiting for it and registers the client commands. The
 * static helper appendTierToText builds a suffix for a player's name text from three shared
 * lookups: cheater status from CheaterData, staff rank from StaffData and a tier from
 * BralerenCache, picked by the configured overlay mode. It returns either the original text
 * unchanged or the text followed by a separator and that suffix.
 */
package com.braleren.mod;

import com.braleren.mod.command.BralerenCommands;
import com.braleren.mod.config.ModConfig;
import com.braleren.mod.data.CheaterData;
import com.braleren.mod.data.GameMode;
import com.braleren.mod.data.BralerenData;
import com.braleren.mod.data.PlayerData;
import com.braleren.mod.data.StaffData;

import java.util.Optional;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BralerenTiers implements ClientModInitializer {
    public static final String MOD_ID = "hispanotiers";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitializeClient() {
        LOGGER.info("Initializing BralerenTiers...");
        
        // Cargar configuración
        ModConfig.load();
        
        // Inicializar auto-actualización para staff y cheaters (cada 24 horas)
        LOGGER.info("Initializing Staff and Cheater auto-update schedulers (24h interval)...");
        StaffData.initializeAutoUpdate();
        CheaterData.initializeAutoUpdate();
        
        // Cargar datos iniciales de BralerenTiers API
        LOGGER.info("Loading tier data from MongoDB API...");
        // The load runs asynchronously, and this callback only logs the outcome. A failure does
        // not stop initialization, and commands are registered whether or not the data has
        // arrived.
        BralerenData.updateData().whenComplete((v, throwable) -> {
            if (throwable != null) {
                LOGGER.error("Error loading tier data:", throwable);
            } else {
                LOGGER.info("Tier data loaded successfully! Players: {}", BralerenData.getCacheSize());
            }
        });
        
        // Registrar comandos
        ClientCommandRegistrationCallback.EVENT.register(BralerenCommands::register);
        
        LOGGER.info("BralerenTiers initialized successfully!");
    }
    
    /**
     * Añade al texto el rango de staff, el tier o la marca de cheater del jugador
     */
    public static class_2561 appendTierToText(UUID playerUuid, String playerName, class_2561 originalText) {
        // Actualizar el mapeo de nombre -> UUID real si se proporciona
        if (playerUuid != null) {
            // The name-to-UUID mapping is refreshed before any lookup, so later name-only calls
            // can resolve to this UUID.
            com.braleren.mod.cache.BralerenCache.updatePlayerUUID(playerName, playerUuid);
        }
        
        // Evitar añadir el sufijo dos veces
        String textString = originalText.getString();
        // Precedence is A || (B && (C || D)). Any text containing " | " together with "HT" or "LT"
        // counts as already tagged. For example, "Steve | HT3" is returned as is, so repeated
        // calls do not stack suffixes.
        if (textString.contains(playerName + " | ") || textString.contains(" | ") && (textString.contains("HT") || textString.contains("LT"))) {
            return originalText;
        }
        
        // Verificar si el jugador es cheater
        Optional<CheaterData.CheaterInfo> cheaterOpt = CheaterData.getCheater(playerName);
        // An active cheater short-circuits the method. Only the CHEATER marker is appended, and
        // staff rank and tier are never shown for that player.
        if (cheaterOpt.isPresent() && cheaterOpt.get().isActive()) {
            return ((class_5250) originalText)
                    .method_10852(class_2561.method_43470(" | ").method_27692(class_124.field_1063))
                    .method_10852(class_2561.method_43470("CHEATER")
                    .method_27695(new class_124[]{class_124.field_1061, class_124.field_1067}));
        }
        
        // The suffix starts empty. hasContent records whether any part was added, which decides
        // whether a separator goes between parts and whether anything is appended at all.
        class_5250 suffix = class_2561.method_43473();
        boolean hasContent = false;
        
        // Verificar si es staff
        Optional<StaffData.StaffInfo> staffOpt = StaffData.getStaff(playerName);
        if (staffOpt.isPresent()) {
            StaffData.StaffInfo staff = staffOpt.get();
            
            if (ModConfig.showIcons()) {
                suffix.method_10852(class_2561.method_43470("⭐ ")
                        .method_27694(style -> style.method_36139(staff.getRankColor())));
            }
            
            suffix.method_10852(class_2561.method_43470(staff.getRank())
                    .method_27694(style -> style.method_36139(staff.getRankColor())));
            
            hasContent = true;
        }
        
        // Buscar datos del jugador con UUID si está disponible
        Optional<PlayerData> playerDataOpt = playerUuid != null ? 
                com.braleren.mod.cache.BralerenCache.getPlayerData(playerUuid) :
                com.braleren.mod.cache.BralerenCache.getPlayerData(playerName);
        
        if (playerDataOpt.isPresent()) {
            PlayerData data = playerDataOpt.get();
            
            GameMode activeMode = ModConfig.getActiveOverlayMode();
            PlayerData.ParsedTier tierInfo = null;
            GameMode displayMode = null;
            
            // The tier for the configured overlay mode wins. If the player has none for that mode,
            // the best tier from any mode is shown along with that mode's symbol.
            if (data.tiers().containsKey(activeMode)) {
                tierInfo = data.tiers().get(activeMode);
                displayMode = activeMode;
            } else {
                Optional<BralerenData.BestTierInfo> bestOpt = BralerenData.findBestAvailableTier(data);
                if (bestOpt.isPresent()) {
                    tierInfo = bestOpt.get().parsedTier();
                    displayMode = bestOpt.get().gameMode();
                }
            }
            
            if (tierInfo != null && displayMode != null) {
                // A single space separates the staff rank from the tier only when a rank was
                // already added.
                if (hasContent) suffix.method_10852(class_2561.method_43470(" "));
                
                // An effectively final copy is needed because the style lambda below captures it.
                GameMode finalDisplayMode = displayMode;
                if (ModConfig.showIcons()) {
                    suffix.method_10852(class_2561.method_43470(finalDisplayMode.getSymbol() + " ")
                            .method_27694(style -> style.method_36139(finalDisplayMode.getColor())));
                }
                
                // The color comes from the tier string, so the same tier gets the same color in
                // every mode.
                int tierColor = ModConfig.getTierColor(tierInfo.tier());
                suffix.method_10852(class_2561.method_43470(tierInfo.tier())
                        .method_27694(style -> style.method_36139(tierColor)));
                
                hasContent = true;
            }
        }
        
        // An expired cheater entry adds a trailing " c" only when a rank or tier is shown. With
        // nothing else to show, the text stays unchanged.
        if (cheaterOpt.isPresent() && cheaterOpt.get().isExpired() && hasContent) {
            suffix.method_10852(class_2561.method_43470(" c").method_27692(class_124.field_1063));
        }
        
        if (hasContent) {
            return ((class_5250) originalText)
                    .method_10852(class_2561.method_43470(" | ").method_27692(class_124.field_1063))
                    .method_10852(suffix);
        }
        
        // Reached when the player has no cheater, staff or tier data, so the original text is left
        // untouched.
        return originalText;
    }
}
