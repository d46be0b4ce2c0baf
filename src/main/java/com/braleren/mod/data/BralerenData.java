/*
 * Downloads the tier list as JSON (the URL can be overridden by the braleren.tiersUrl system
 * property), parses it into one PlayerData per username and hands the whole map to BralerenCache.
 * updateData runs asynchronously and logs failures. findBestAvailableTier ranks one player's tiers
 * across modes with tierRank and breaks ties by GameMode order.
 */
package com.braleren.mod.data;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.braleren.mod.BralerenTiers;
import com.braleren.mod.cache.BralerenCache;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

public class BralerenData {
    private static final String TIERS_URL = "https://api.bralerentiers.example/tiers";
    private static final HttpClient HTTP_CLIENT = HttpClient.newHttpClient();
    private static final Gson GSON = new Gson();

    public record BestTierInfo(GameMode gameMode, PlayerData.ParsedTier parsedTier) {
    }

    // Descarga la lista de tiers y la guarda en cache por nombre de usuario
    public static CompletableFuture<Void> updateData() {
        // The property is read on every call, so changing it at runtime redirects the next update.
        HttpRequest request = HttpRequest.newBuilder(URI.create(System.getProperty("braleren.tiersUrl", TIERS_URL)))
                .GET()
                .header("Accept", "application/json")
                .build();

        return HTTP_CLIENT.sendAsync(request, HttpResponse.BodyHandlers.ofString())
                .thenAccept(response -> {
                    if (response.statusCode() != 200) {
                        // Throwing makes this stage complete exceptionally, which skips the cache
                        // update and reaches the logging stage below; the returned future still
                        // completes exceptionally for the caller.
                        throw new IllegalStateException("Status " + response.statusCode());
                    }
                    BralerenCache.updateTierCache(parse(response.body()));
                    BralerenTiers.LOGGER.info("[BralerenData] Datos de tiers actualizados correctamente");
                })
                .whenComplete((v, throwable) -> {
                    if (throwable != null) {
                        BralerenTiers.LOGGER.error("[BralerenData] Error al actualizar:", throwable);
                    }
                });
    }

    // [{"username": "...", "tiers": {"nethpot": {"tier": "HT1", "region": "EU"}, ...}}, ...]
    private static Map<String, PlayerData> parse(String json) {
        Map<String, PlayerData> players = new HashMap<>();
        // The body must be a JSON array of objects. A player without "username", or a tier without
        // "tier", throws and aborts the whole parse, so the cache receives nothing from this
        // response.
        for (JsonElement elem : GSON.fromJson(json, JsonArray.class)) {
            JsonObject player = elem.getAsJsonObject();
            JsonObject tiersJson = player.getAsJsonObject("tiers");
            Map<GameMode, PlayerData.ParsedTier> tiers = new EnumMap<>(GameMode.class);

            // Las modalidades desconocidas se ignoran
            for (GameMode mode : GameMode.values()) {
                // Looping over GameMode rather than over the JSON keys is what drops unknown
                // modes; a player with no "tiers" object still gets an entry, with an empty map.
                if (tiersJson != null && tiersJson.has(mode.getKey())) {
                    JsonObject tier = tiersJson.getAsJsonObject(mode.getKey());
                    String region = tier.has("region") ? tier.get("region").getAsString() : "";
                    tiers.put(mode, new PlayerData.ParsedTier(tier.get("tier").getAsString(), region));
                }
            }

            String username = player.get("username").getAsString();
            // If a username appears twice, the later entry replaces the earlier one.
            players.put(username, new PlayerData(username, tiers));
        }
        return players;
    }

    public static int getCacheSize() {
        return BralerenCache.getTierCacheSize();
    }

    /**
     * Mejor tier del jugador en cualquier modalidad; en empate gana la modalidad de mayor prioridad
     */
    public static Optional<BestTierInfo> findBestAvailableTier(PlayerData data) {
        BestTierInfo best = null;
        for (GameMode mode : GameMode.values()) {
            PlayerData.ParsedTier tier = data.tiers().get(mode);
            // The strict < keeps the earlier mode on a tie. Nethpot LT2 (rank 5) against sword HT2
            // (rank 4) picks sword, but nethpot HT2 against crystal HT2 keeps nethpot.
            if (tier != null && (best == null || tierRank(tier.tier()) < tierRank(best.parsedTier().tier()))) {
                best = new BestTierInfo(mode, tier);
            }
        }
        return Optional.ofNullable(best);
    }

    // HT1 = 2, LT1 = 3, HT2 = 4 ... LT5 = 11: menor es mejor
    private static int tierRank(String tier) {
        // Reads the number after the two-letter prefix, so "LT3" gives 3 * 2 + 1 = 7. Any prefix
        // other than HT counts as the lower half, and a non-numeric suffix throws
        // NumberFormatException.
        return Integer.parseInt(tier.substring(2)) * 2 + (tier.startsWith("HT") ? 0 : 1);
    }
}
