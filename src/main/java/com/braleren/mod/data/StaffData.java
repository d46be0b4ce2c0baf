/*
 * Keeps an in-memory map of staff members, keyed by cleaned, lower-cased Minecraft name, filled
 * from a JSON list fetched over HTTP. initializeAutoUpdate starts one immediate fetch and then a
 * repeating one, and each fetch goes through updateDataInternal, which sends an async GET. On a
 * 200 response the body goes to parseAndCache, which builds a fresh map and hands it to
 * BralerenCache as a whole. Lookups and size read that shared cache, while lastUpdateTime, set
 * only after a 200 response, drives the two status strings.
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
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class StaffData {
    private static final String STAFF_URL = "https://stafflist.example/main/StaffList.json";
    private static final HttpClient HTTP_CLIENT = HttpClient.newHttpClient();
    private static final Gson GSON = new Gson();

    // Sistema de auto-actualización cada 24 horas
    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "StaffData-AutoUpdate");
        t.setDaemon(true);
        return t;
    });
    private static volatile long lastUpdateTime = 0;
    /**
     * Read only by getTimeUntilNextUpdate; the scheduler below passes its own 24-hour period, so
     * changing this alone moves the displayed countdown, not the real schedule.
     */
    private static final long UPDATE_INTERVAL_MS = 24 * 60 * 60 * 1000L; // 24 horas
    /**
     * Set while a request is in flight; each path out of updateDataInternal must reset it, or
     * every later refresh is skipped for good.
     */
    private static final AtomicBoolean isUpdating = new AtomicBoolean(false);
    private static volatile boolean schedulerInitialized = false;

    /**
     * Immutable record of one staff entry; the rank string picks its label, color and sort
     * priority, and any unlisted rank falls to each switch's default.
     */
    public static class StaffInfo {
        private final String rank;
        private final String mcName;
        private final String discord;
        private final String modalidad;
        private final boolean isGlobalOwner;

        public StaffInfo(String rank, String mcName, String discord, String modalidad, boolean isGlobalOwner) {
            this.rank = rank;
            this.mcName = mcName;
            this.discord = discord;
            this.modalidad = modalidad;
            this.isGlobalOwner = isGlobalOwner;
        }

        public String getRank() {
            return rank;
        }

        public String getMcName() {
            return mcName;
        }

        public String getDiscord() {
            return discord;
        }

        public String getModalidad() {
            return modalidad;
        }

        public boolean isGlobalOwner() {
            return isGlobalOwner;
        }

        /**
         * Labels carry Minecraft § formatting codes for color and bold; an unknown rank shows as a
         * plain gray "STAFF".
         */
        public String getDisplayRank() {
            return switch (rank) {
                case "Owner" -> "§6§l✦ OWNER";
                case "Administrador" -> "§c§l★ ADMIN";
                case "Developer" -> "§b§l⚙ DEV";
                case "Manager" -> "§d§l◆ MANAGER";
                case "Head Tester" -> "§e§l♦ HEAD";
                case "ScreenSharer" -> "§a§l⚡ SS";
                case "Senior Tester" -> "§2§l● SR.TESTER";
                case "Verified Tester" -> "§3● TESTER";
                case "Helper" -> "§9○ HELPER";
                case "Moderator" -> "§5◇ MOD";
                case "Tester" -> "§7○ TESTER";
                default -> "§7STAFF";
            };
        }

        /**
         * "Tester" has no case here, so it shares the default gray with unknown ranks.
         */
        public int getRankColor() {
            return switch (rank) {
                case "Owner" -> 0xFFAA00; // Dorado
                case "Administrador" -> 0xFF5555; // Rojo
                case "Developer" -> 0x55FFFF; // Cian claro
                case "Manager" -> 0xFF55FF; // Morado
                case "Head Tester" -> 0xFFFF55; // Amarillo
                case "ScreenSharer" -> 0x55FF55; // Verde claro
                case "Senior Tester" -> 0x00AA00; // Verde
                case "Verified Tester" -> 0x00AAAA; // Cian
                case "Helper" -> 0x5555FF; // Azul
                case "Moderator" -> 0xAA00AA; // Púrpura
                default -> 0xAAAAAA; // Gris
            };
        }

        /**
         * parseAndCache uses this to decide which duplicate entry wins, so reordering these
         * numbers changes which rank a name keeps.
         */
        public int getRankPriority() {
            // Menor número = mayor prioridad
            return switch (rank) {
                case "Owner" -> 0;
                case "Administrador" -> 1;
                case "Developer" -> 2;
                case "Manager" -> 3;
                case "Head Tester" -> 4;
                case "ScreenSharer" -> 5;
                case "Senior Tester" -> 6;
                case "Verified Tester" -> 7;
                case "Helper" -> 8;
                case "Moderator" -> 9;
                case "Tester" -> 10;
                default -> 99;
            };
        }
    }

    // Inicializa el scheduler y hace la primera carga
    public static void initializeAutoUpdate() {
        // Stops a second call from adding another repeating task to the scheduler.
        if (schedulerInitialized) return;
        schedulerInitialized = true;

        // Primera carga inmediata (async para no bloquear)
        updateDataInternal();

        // Programa actualizaciones cada 24 horas
        SCHEDULER.scheduleAtFixedRate(() -> {
            BralerenTiers.LOGGER.info("[StaffData] Ejecutando actualización automática programada (24h)");
            updateDataInternal();
        }, 24, 24, TimeUnit.HOURS);

        BralerenTiers.LOGGER.info("[StaffData] Auto-update scheduler inicializado (cada 24 horas)");
    }

    // Private internal method for automatic updates
    private static void updateDataInternal() {
        // Only one fetch may run at a time; a refresh that starts while another is in flight
        // returns without doing anything.
        if (!isUpdating.compareAndSet(false, true)) {
            BralerenTiers.LOGGER.info("[StaffData] Ya hay una actualización en progreso, omitiendo...");
            return;
        }

        try {
            // The system property braleren.staffUrl, when set, replaces the built-in address.
            HttpRequest request = HttpRequest.newBuilder(URI.create(System.getProperty("braleren.staffUrl", STAFF_URL)))
                    .GET()
                    .header("Accept", "application/json")
                    .build();

            // sendAsync returns at once, so the flag is cleared in the callbacks rather than here.
            HTTP_CLIENT.sendAsync(request, HttpResponse.BodyHandlers.ofString())
                    .thenAccept(response -> {
                        try {
                            if (response.statusCode() == 200) {
                                parseAndCache(response.body());
                                lastUpdateTime = System.currentTimeMillis();
                                BralerenTiers.LOGGER.info("[StaffData] Datos actualizados correctamente");
                            } else {
                                BralerenTiers.LOGGER.warn("[StaffData] Error al obtener datos: Status " + response.statusCode());
                            }
                        } finally {
                            isUpdating.set(false);
                        }
                    })
                    .exceptionally(throwable -> {
                        BralerenTiers.LOGGER.error("[StaffData] Error al actualizar:", throwable);
                        isUpdating.set(false);
                        return null;
                    });
        } catch (Exception e) {
            BralerenTiers.LOGGER.error("[StaffData] Error al iniciar actualización:", e);
            isUpdating.set(false);
        }
    }

    /**
     * Any exception, such as a non-object root or a list entry that is not an object, is logged
     * and BralerenCache.updateStaffCache is never reached, so the previous cache stays in place.
     */
    private static void parseAndCache(String json) {
        try {
            JsonObject root = GSON.fromJson(json, JsonObject.class);
            Map<String, StaffInfo> newCache = new HashMap<>();

            // STEP 1: Load global_owners first (highest priority)
            if (root.has("global_owners")) {
                JsonArray owners = root.getAsJsonArray("global_owners");
                for (JsonElement elem : owners) {
                    JsonObject staff = elem.getAsJsonObject();
                    String mcName = getStringOrEmpty(staff, "MC Name");
                    String rank = getStringOrEmpty(staff, "Rank");
                    String discord = getStringOrEmpty(staff, "Discord");
                    String modalidad = "Global";

                    // Global owners are inserted without a priority check, so when a name appears
                    // twice in this list the later entry overwrites the earlier one.
                    if (!mcName.isEmpty()) {
                        // Clean the MC Name to extract just the username
                        String cleanName = cleanMinecraftName(mcName);
                        String key = cleanName.toLowerCase();
                        newCache.put(key, new StaffInfo(rank, mcName, discord, modalidad, true));
                    }
                }
            }

            // STEP 2: Load modalidades (lower priority - will only override if rank is higher)
            if (root.has("modalidades")) {
                JsonObject modalidades = root.getAsJsonObject("modalidades");

                for (String modKey : modalidades.keySet()) {
                    JsonArray staffList = modalidades.getAsJsonArray(modKey);
                    // Three known keys get display names; any other key is used as the modality
                    // label unchanged.
                    String modalidad = switch (modKey) {
                        case "sword" -> "Sword";
                        case "nethpot" -> "NetheritePot";
                        case "crystal_vanilla" -> "Crystal/Vanilla";
                        default -> modKey;
                    };

                    for (JsonElement elem : staffList) {
                        JsonObject staff = elem.getAsJsonObject();
                        String mcName = getStringOrEmpty(staff, "MC Name");
                        String rank = getStringOrEmpty(staff, "Rank");
                        String discord = getStringOrEmpty(staff, "Discord");

                        if (!mcName.isEmpty()) {
                            // Clean the MC Name to extract just the username
                            String cleanName = cleanMinecraftName(mcName);
                            String key = cleanName.toLowerCase();
                            StaffInfo newInfo = new StaffInfo(rank, mcName, discord, modalidad, false);

                            // Only replace if this is first occurrence OR higher priority rank
                            if (!newCache.containsKey(key) ||
                                newCache.get(key).getRankPriority() > newInfo.getRankPriority()) {
                                newCache.put(key, newInfo);
                            }
                        }
                    }
                }
            }

            // Update the shared cache
            BralerenCache.updateStaffCache(newCache);
            // The count is of distinct keys, so names listed in several modalities count once.
            BralerenTiers.LOGGER.info("[StaffData] Cargados " + newCache.size() + " miembros del staff en cache");

        } catch (Exception e) {
            BralerenTiers.LOGGER.error("[StaffData] Error al parsear datos:", e);
        }
    }

    /**
     * Cleans Minecraft names by extracting just the username from various formats:
     * - decorative symbol prefixes before the name
     * - "prefix | username" -> text after the last "|"
     * - "username @handle" -> text before the "@"
     * - "<tag> username" -> name without the leading tag
     */
    private static String cleanMinecraftName(String rawName) {
        if (rawName == null || rawName.isEmpty()) {
            return "";
        }

        String cleaned = rawName.trim();

        // Handle formats like "[Rank] | username" -> extract after |
        while (cleaned.contains("|")) {
            String[] parts = cleaned.split("\\|", 2);
            if (parts.length > 1) {
                cleaned = parts[1].trim();
            } else {
                break;
            }
        }

        // Remove common prefixes with special characters at the start
        // Matches patterns like "<king>", "[ADMIN]", "&m➥", "⚡", etc.
        cleaned = cleaned.replaceAll("^[^a-zA-Z0-9_]+", "");

        // If still contains spaces, try to extract just the username part
        if (cleaned.contains(" ")) {
            // Remove trailing metadata like "@handle", "(Owner)", "add ...", etc.
            cleaned = cleaned.split("\\s+@")[0]; // Remove "@..." and after
            // Cuts at the first "(" even with no space before it.
            cleaned = cleaned.split("\\s*\\(")[0]; // Remove "(...)" and after
            cleaned = cleaned.split("\\s+add")[0]; // Remove "add..." and after
            cleaned = cleaned.split("\\s+ADD")[0]; // Remove "ADD..." and after

            // Final cleanup - pick a single word if we still have spaces
            cleaned = cleaned.trim();
            if (cleaned.contains(" ")) {
                // Example: "Mr Bob_99" has words "Mr", which is too short, and "Bob_99", which
                // matches, so the result is "Bob_99". If no word matches, cleaned keeps all words
                // and the final sanitize joins them, turning "ab cd" into "abcd".
                String[] words = cleaned.split("\\s+");
                // Take the first word that looks like a Minecraft username (3-16 chars, alphanumeric + underscore)
                for (String word : words) {
                    if (word.matches("^[a-zA-Z0-9_]{3,16}$")) {
                        cleaned = word;
                        break;
                    }
                }
            }
        }

        // Final sanitization - remove any remaining invalid characters
        cleaned = cleaned.replaceAll("[^a-zA-Z0-9_]", "");

        return cleaned;
    }

    /**
     * A missing key or JSON null gives an empty string. An object or array value makes getAsString
     * throw, which ends parseAndCache in its catch.
     */
    private static String getStringOrEmpty(JsonObject obj, String key) {
        if (obj.has(key) && !obj.get(key).isJsonNull()) {
            return obj.get(key).getAsString();
        }
        return "";
    }

    public static Optional<StaffInfo> getStaff(String name) {
        // Lookup normalization, such as lower-casing the name to match the stored keys, is left to
        // BralerenCache.
        return BralerenCache.getStaff(name);
    }

    public static boolean isStaff(String name) {
        return getStaff(name).isPresent();
    }

    public static int getCacheSize() {
        return BralerenCache.getStaffCacheSize();
    }

    /**
     * Example: an elapsed time of 12,300,000 ms gives 3 hours and 205 % 60 = 25 minutes, shown as
     * "3h 25m". Under one hour, only the minutes are shown.
     */
    public static String getTimeSinceLastUpdate() {
        if (lastUpdateTime == 0) return "Nunca";
        long elapsed = System.currentTimeMillis() - lastUpdateTime;
        long hours = elapsed / (60 * 60 * 1000L);
        long minutes = (elapsed / (60 * 1000L)) % 60;
        if (hours > 0) {
            return hours + "h " + minutes + "m";
        }
        return minutes + "m";
    }

    /**
     * Counts from the last successful update plus UPDATE_INTERVAL_MS, not from the scheduler's own
     * timing, so after failed fetches the time can run out and "Inminente" is shown until a later
     * fetch succeeds.
     */
    public static String getTimeUntilNextUpdate() {
        if (lastUpdateTime == 0) return "Pendiente";
        long nextUpdate = lastUpdateTime + UPDATE_INTERVAL_MS;
        long remaining = nextUpdate - System.currentTimeMillis();
        if (remaining <= 0) return "Inminente";
        long hours = remaining / (60 * 60 * 1000L);
        long minutes = (remaining / (60 * 1000L)) % 60;
        return hours + "h " + minutes + "m";
    }
}
