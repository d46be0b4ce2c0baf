package com.braleren.mod.data;

import java.util.Map;

/**
 * Tiers de un jugador por modalidad
 */
public record PlayerData(String username, Map<GameMode, ParsedTier> tiers) {

    /**
     * Un tier (HT1 ... LT5) y su región, vacía si no se conoce
     */
    public record ParsedTier(String tier, String region) {
    }
}
