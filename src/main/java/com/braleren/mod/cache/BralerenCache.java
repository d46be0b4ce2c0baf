/*
 * Keeps process-wide, thread-safe caches of player tier data, staff info and cheater info for
 * lookup by name or UUID. Tier data is stored by UUID, and a lowercase-name index points each name
 * at a UUID, so lookups by name go through that index. A bulk refresh by name assigns a
 * name-derived placeholder UUID to unknown players, and updatePlayerUUID later moves the entry to
 * the real UUID. Staff and cheater data are keyed directly by lowercase name.
 */
package com.braleren.mod.cache;

import com.braleren.mod.BralerenTiers;
import com.braleren.mod.data.CheaterData;
import com.braleren.mod.data.PlayerData;
import com.braleren.mod.data.StaffData;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sistema de caché para datos de BralerenTiers
 */
public class BralerenCache {
    /**
     * Keys may be placeholder UUIDs from updateTierCache or real ones from putPlayerData and
     * updatePlayerUUID.
     */
    private static final Map<UUID, PlayerData> TIER_CACHE = new ConcurrentHashMap<>();
    /**
     * Keyed by lowercased username, so lookups ignore case.
     */
    private static final Map<String, StaffData.StaffInfo> STAFF_CACHE = new ConcurrentHashMap<>();
    private static final Map<String, CheaterData.CheaterInfo> CHEATER_CACHE = new ConcurrentHashMap<>();
    
    // Mapeo de nombre (en minúsculas) a UUID temporal o real
    private static final Map<String, UUID> NAME_TO_UUID = new ConcurrentHashMap<>();
    
    /**
     * Obtiene datos de tiers de un jugador por UUID
     */
    public static Optional<PlayerData> getPlayerData(UUID uuid) {
        return Optional.ofNullable(TIER_CACHE.get(uuid));
    }
    
    /**
     * Obtiene datos de tiers de un jugador por nombre (intenta convertir a UUID)
     */
    public static Optional<PlayerData> getPlayerData(String username) {
        // A name resolves only if putPlayerData or updateTierCache has indexed it; otherwise the
        // result is empty even if tier data exists under some UUID.
        UUID uuid = NAME_TO_UUID.get(username.toLowerCase());
        return uuid != null ? getPlayerData(uuid) : Optional.empty();
    }
    
    /**
     * Añade datos de tiers de un jugador
     */
    public static void putPlayerData(UUID uuid, PlayerData data) {
        TIER_CACHE.put(uuid, data);
        // Indexing the name here is what lets the name-based lookup find this entry.
        NAME_TO_UUID.put(data.username().toLowerCase(), uuid);
        BralerenTiers.LOGGER.debug("Cached tier data for player: {}", data.username());
    }
    
    /**
     * Actualiza todo el caché de tiers con nuevos datos (por nombre de usuario)
     */
    public static void updateTierCache(Map<String, PlayerData> newData) {
        // Se usa un UUID temporal basado en el nombre si aún no se conoce el real
        Map<UUID, PlayerData> updatedCache = new ConcurrentHashMap<>();
        Map<String, UUID> updatedNameMap = new ConcurrentHashMap<>();
        
        // Both replacement maps are built in full before the live maps are touched.
        newData.forEach((name, data) -> {
            String lowerName = name.toLowerCase();
            // Reusing the current mapping keeps a real UUID learned earlier, so a refresh does not
            // demote it back to a placeholder.
            UUID existingUuid = NAME_TO_UUID.get(lowerName);
            
            if (existingUuid != null) {
                // Usar UUID existente
                updatedCache.put(existingUuid, data);
                updatedNameMap.put(lowerName, existingUuid);
            } else {
                // Crear UUID temporal (esto se actualizará cuando el jugador esté online)
                UUID tempUuid = UUID.nameUUIDFromBytes(("BralerenPlayer:" + name).getBytes());
                updatedCache.put(tempUuid, data);
                updatedNameMap.put(lowerName, tempUuid);
            }
        });
        
        // Players absent from newData are dropped from both maps.
        TIER_CACHE.clear();
        TIER_CACHE.putAll(updatedCache);
        NAME_TO_UUID.clear();
        NAME_TO_UUID.putAll(updatedNameMap);
        
        BralerenTiers.LOGGER.info("Tier cache updated with {} players", TIER_CACHE.size());
    }
    
    /**
     * Actualiza el UUID real de un jugador
     */
    public static void updatePlayerUUID(String username, UUID realUuid) {
        String lowerName = username.toLowerCase();
        UUID tempUuid = NAME_TO_UUID.get(lowerName);
        
        // Nothing happens for a name that was never indexed or already maps to realUuid.
        if (tempUuid != null && !tempUuid.equals(realUuid)) {
            PlayerData data = TIER_CACHE.remove(tempUuid);
            // If no tier entry sits under the old UUID, the name mapping is left as it was.
            if (data != null) {
                TIER_CACHE.put(realUuid, data);
                NAME_TO_UUID.put(lowerName, realUuid);
                BralerenTiers.LOGGER.debug("Updated UUID for player {} from {} to {}", username, tempUuid, realUuid);
            }
        }
    }
    
    public static Optional<StaffData.StaffInfo> getStaff(String username) {
        return Optional.ofNullable(STAFF_CACHE.get(username.toLowerCase()));
    }
    
    public static void putStaff(String username, StaffData.StaffInfo info) {
        STAFF_CACHE.put(username.toLowerCase(), info);
    }
    
    /**
     * Replaces the whole staff map; if two names differ only in case, whichever the iteration
     * reaches last is kept.
     */
    public static void updateStaffCache(Map<String, StaffData.StaffInfo> newData) {
        STAFF_CACHE.clear();
        newData.forEach((username, info) -> STAFF_CACHE.put(username.toLowerCase(), info));
        BralerenTiers.LOGGER.info("Staff cache updated with {} members", STAFF_CACHE.size());
    }
    
    public static Optional<CheaterData.CheaterInfo> getCheater(String username) {
        return Optional.ofNullable(CHEATER_CACHE.get(username.toLowerCase()));
    }
    
    public static void putCheater(String username, CheaterData.CheaterInfo info) {
        CHEATER_CACHE.put(username.toLowerCase(), info);
    }
    
    /**
     * Same wholesale replacement as the staff cache, keyed by lowercase name.
     */
    public static void updateCheaterCache(Map<String, CheaterData.CheaterInfo> newData) {
        CHEATER_CACHE.clear();
        newData.forEach((username, info) -> CHEATER_CACHE.put(username.toLowerCase(), info));
        BralerenTiers.LOGGER.info("Cheater cache updated with {} entries", CHEATER_CACHE.size());
    }
    
    public static void clearAll() {
        TIER_CACHE.clear();
        STAFF_CACHE.clear();
        CHEATER_CACHE.clear();
        NAME_TO_UUID.clear();
        BralerenTiers.LOGGER.info("All caches cleared");
    }
    
    /**
     * Clearing the name index along with the tier map keeps names from resolving to removed
     * entries; staff and cheater caches stay intact.
     */
    public static void clearTiers() {
        TIER_CACHE.clear();
        NAME_TO_UUID.clear();
        BralerenTiers.LOGGER.info("Tier cache cleared");
    }
    
    public static int getTierCacheSize() {
        return TIER_CACHE.size();
    }
    
    public static int getStaffCacheSize() {
        return STAFF_CACHE.size();
    }
    
    public static int getCheaterCacheSize() {
        return CHEATER_CACHE.size();
    }
}
