/*
 * Checks how the fetched lists are held: which staff rank wins, which tier entries BralerenCache
 * keeps, that a failed refresh leaves the old data in place, and how findBestAvailableTier ranks a
 * player's tiers.
 */
package com.braleren.mod;

import com.braleren.mod.cache.BralerenCache;
import com.braleren.mod.data.BralerenData;
import com.braleren.mod.data.GameMode;
import com.braleren.mod.data.PlayerData;
import com.braleren.mod.data.StaffData;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletionException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class DataListsTest {

    @BeforeEach
    void started() throws Exception {
        TestGame.resetConfig();
    }

    @Test
    void aGlobalOwnerOutranksTheModalidadAndOnlyAHigherRankReplaces() {
        assertEquals("Owner", StaffData.getStaff("Braleren").orElseThrow().getRank());
        // The lowercase "potmaster" finds the PotMaster entry, so staff lookups ignore case.
        assertEquals("Head Tester", StaffData.getStaff("potmaster").orElseThrow().getRank());
    }

    @Test
    void tiersAreKeptByNameWithKnownModesOnlyAndEmptyRegions() {
        // Map equality proves that Alex keeps only these two modes, and that a missing region is
        // stored as an empty string rather than null.
        assertEquals(Map.of(GameMode.CRYSTAL, new PlayerData.ParsedTier("HT2", "EU"),
                        GameMode.SWORD, new PlayerData.ParsedTier("HT2", "")),
                BralerenCache.getPlayerData("Alex").orElseThrow().tiers());
    }

    @Test
    void aFailedUpdateCompletesExceptionallyAndKeepsTheData() {
        String tiersUrl = System.getProperty("braleren.tiersUrl");
        // The test relies on updateData reading this property on each call. The missing file makes
        // the local server answer 500, and the finally restores the URL for later tests.
        System.setProperty("braleren.tiersUrl", TestGame.url("missing.json"));
        try {
            assertThrows(CompletionException.class, () -> BralerenData.updateData().join());
        } finally {
            System.setProperty("braleren.tiersUrl", tiersUrl);
        }
        // The five players from the start-up load survive the failed update.
        assertEquals(5, BralerenData.getCacheSize());
    }

    @Test
    void theBestTierIsTheLowestNumberThenHtThenTheModeFirstInPriority() {
        PlayerData.ParsedTier ht2 = new PlayerData.ParsedTier("HT2", "");
        // LT2 loses to HT2. CRYSTAL and SWORD tie at HT2, and CRYSTAL is expected to win on mode
        // priority.
        assertEquals(GameMode.CRYSTAL, best(Map.of(GameMode.NETHERITE_POT, new PlayerData.ParsedTier("LT2", ""),
                GameMode.CRYSTAL, ht2, GameMode.SWORD, ht2)).orElseThrow().gameMode());
        // LT1 beats HT2 because the lower number counts before the HT or LT prefix.
        assertEquals(GameMode.SWORD, best(Map.of(GameMode.NETHERITE_POT, ht2,
                GameMode.SWORD, new PlayerData.ParsedTier("LT1", ""))).orElseThrow().gameMode());
        assertEquals(Optional.empty(), best(Map.of()));
    }

    /**
     * Wraps the tiers in a PlayerData with a fixed name, since only the tier map matters to the
     * ranking.
     */
    private static Optional<BralerenData.BestTierInfo> best(Map<GameMode, PlayerData.ParsedTier> tiers) {
        return BralerenData.findBestAvailableTier(new PlayerData("Jugador", tiers));
    }
}
