/*
 * Keeps a list of flagged Minecraft names, each with an optional expiry date, in BralerenCache.
 * initializeAutoUpdate starts one download at once and then one every 24 hours on a single daemon
 * thread. Each download goes through updateDataInternal, where an atomic flag lets only one
 * request run at a time, and a successful response is parsed into a fresh map that replaces the
 * cached one.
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
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class CheaterData {
    private static final String CHEATER_URL = "https://stafflist.example/main/CheaterList.json";
    private static final HttpClient HTTP_CLIENT = HttpClient.newHttpClient();
    private static final Gson GSON = new Gson();

    // Sistema de auto-actualización cada 24 horas
    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "CheaterData-AutoUpdate");
        // A daemon thread does not keep the JVM alive after the game's own threads end.
        t.setDaemon(true);
        return t;
    });
    /**
     * Set when a request starts, and cleared only in its completion stage or when starting it
     * fails, so triggers that overlap a running request are dropped rather than queued.
     */
    private static final AtomicBoolean isUpdating = new AtomicBoolean(false);
    /**
     * Makes repeated calls to initializeAutoUpdate return early instead of scheduling another
     * periodic task.
     */
    private static volatile boolean schedulerInitialized = false;

    public static class CheaterInfo {
        private final LocalDate expires; // null = nunca expira

        public CheaterInfo(LocalDate expires) {
            this.expires = expires;
        }

        public boolean isExpired() {
            // The expiry day itself still counts as active; the entry is expired from the next day
            // onward, judged by the system's local date.
            return expires != null && LocalDate.now().isAfter(expires);
        }

        public boolean isActive() {
            return !isExpired();
        }
    }

    // Inicializa el scheduler y hace la primera carga
    public static void initializeAutoUpdate() {
        if (schedulerInitialized) return;
        schedulerInitialized = true;

        updateDataInternal();

        // The first periodic run comes 24 hours after this call, since the call above covers
        // startup. If a download is still running at that point, isUpdating turns that run into a
        // no-op.
        SCHEDULER.scheduleAtFixedRate(() -> {
            BralerenTiers.LOGGER.info("[CheaterData] Ejecutando actualización automática programada (24h)");
            updateDataInternal();
        }, 24, 24, TimeUnit.HOURS);

        BralerenTiers.LOGGER.info("[CheaterData] Auto-update scheduler inicializado (cada 24 horas)");
    }

    private static void updateDataInternal() {
        if (!isUpdating.compareAndSet(false, true)) {
            BralerenTiers.LOGGER.info("[CheaterData] Ya hay una actualización en progreso, omitiendo...");
            return;
        }

        try {
            HttpRequest request = HttpRequest.newBuilder(URI.create(System.getProperty("braleren.cheatersUrl", CHEATER_URL)))
                    .GET()
                    .header("Accept", "application/json")
                    .build();

            HTTP_CLIENT.sendAsync(request, HttpResponse.BodyHandlers.ofString())
                    .thenAccept(response -> {
                        if (response.statusCode() == 200) {
                            parseAndCache(response.body());
                        } else {
                            BralerenTiers.LOGGER.warn("[CheaterData] Error al obtener datos: Status " + response.statusCode());
                        }
                    })
                    .whenComplete((v, throwable) -> {
                        if (throwable != null) {
                            BralerenTiers.LOGGER.error("[CheaterData] Error al actualizar:", throwable);
                        }
                        // Runs after both success and failure, so one failed request never blocks
                        // later updates.
                        isUpdating.set(false);
                    });
        } catch (Exception e) {
            BralerenTiers.LOGGER.error("[CheaterData] Error al iniciar actualización:", e);
            // Reached when building or sending the request throws at once, for example when
            // URI.create rejects a malformed URL from the system property. No completion stage
            // exists to clear the flag, so it is cleared here.
            isUpdating.set(false);
        }
    }

    // [{"MC Name": "...", "Expires": "2025-01-31"}, ...]; sin fecha no expira
    private static void parseAndCache(String json) {
        Map<String, CheaterInfo> newCache = new HashMap<>();
        // A missing "MC Name", or an Expires value not in ISO year-month-day form, throws and
        // abandons the whole list; the error reaches the logging stage and the cached list is not
        // replaced.
        for (JsonElement elem : GSON.fromJson(json, JsonArray.class)) {
            JsonObject cheater = elem.getAsJsonObject();
            String mcName = cheater.get("MC Name").getAsString();
            String expires = cheater.has("Expires") ? cheater.get("Expires").getAsString() : "";
            // An empty "Expires" string is treated like a missing one, and a name listed twice
            // keeps its last entry.
            newCache.put(mcName, new CheaterInfo(expires.isEmpty() ? null : LocalDate.parse(expires)));
        }
        BralerenCache.updateCheaterCache(newCache);
        BralerenTiers.LOGGER.info("[CheaterData] Cargados " + newCache.size() + " cheaters en cache");
    }

    public static Optional<CheaterInfo> getCheater(String name) {
        return BralerenCache.getCheater(name);
    }

    public static int getCacheSize() {
        return BralerenCache.getCheaterCacheSize();
    }
}
