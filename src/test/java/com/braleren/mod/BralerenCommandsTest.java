/*
 * Drives the /braleren client command through TestGame.chat and checks the chat text each
 * subcommand produces against the lists served by TestGame. Each test begins with resetConfig,
 * which deletes the config file and reloads it, so ModConfig starts from its defaults. The tier,
 * staff and cheater caches are shared by every test in the JVM, so a test that empties the tier
 * cache must leave it refilled.
 */
package com.braleren.mod;

import com.braleren.mod.cache.BralerenCache;
import com.braleren.mod.config.ModConfig;
import com.braleren.mod.data.BralerenData;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class BralerenCommandsTest {

    @BeforeEach
    void defaults() throws Exception {
        TestGame.resetConfig();
    }

    @Test
    void toggleSwitchesTheModOffAndOnAndSavesIt() throws Exception {
        assertTrue(TestGame.chat("braleren toggle").toString().contains("Mod desactivado"));
        // Reloading from disk shows that toggle saved the off state and did not only change it in
        // memory.
        ModConfig.load();
        assertFalse(ModConfig.isModEnabled());
        assertTrue(TestGame.chat("braleren toggle").toString().contains("Mod activado"));
    }

    @Test
    void searchShowsCheaterMarkStaffRankAndTiersWithRegion() throws Exception {
        String griefer = TestGame.chat("braleren search Griefer").toString();
        assertTrue(griefer.contains("CHEATER • Activo") && griefer.contains("⚔ LT1 • EU"), griefer);
        assertTrue(TestGame.chat("braleren search OldCheat").toString().contains("CHEATER • Expirado"));

        // The quoted name goes through the quoted-string argument, so the quotes must not end up
        // in the looked-up name.
        String potMaster = TestGame.chat("braleren search \"PotMaster\"").toString();
        assertTrue(potMaster.contains("⭐ Head Tester") && potMaster.contains("⚗ LT2 • SA"), potMaster);
        // The lowercase "alex" still finds Alex, so the search is expected to ignore case.
        String alex = TestGame.chat("braleren search alex").toString();
        // The trailing newlines show one tier per line, and a tier with an empty region is printed
        // without the " • " separator.
        assertTrue(alex.contains("💎 HT2 • EU\n") && alex.contains("⚔ HT2\n") && !alex.contains("CHEATER"), alex);

        assertTrue(TestGame.chat("braleren search Nadie").toString().contains("Sin datos"));
    }

    @Test
    void statusShowsTheStateTheModeAndTheCacheSizes() throws Exception {
        // Only the overlay differs from the defaults, so every other expected line is a default
        // value.
        ModConfig.setOverlayEnabled(false);
        String status = TestGame.chat("braleren status").toString();
        for (String line : new String[]{"Mod: ✔ ON", "Tab: ✔ ON", "Overlay: ✘ OFF", "Modalidad: ⚗ Netherite Pot",
                "Tiers: 5 jugadores", "Staff: 2 miembros", "Cheaters: 2 registros"}) {
            assertTrue(status.contains(line), line);
        }
    }

    @Test
    void updateFetchesTheTiersAgainThenGivesTheCounts() throws Exception {
        BralerenCache.clearTiers();
        // chat returns the live buffer, so the test polls it until the asynchronous update writes
        // its final message.
        StringBuffer chat = TestGame.chat("braleren update");
        TestGame.await(() -> chat.toString().contains("Databases actualizadas"));
        // Counts of 5, 2 and 2 match the start-up load, so the tier cache emptied above has been
        // fetched again.
        assertTrue(chat.toString().endsWith("Tiers: 5 | Staff: 2 | Cheaters: 2"), chat.toString());
    }

    @Test
    void clearEmptiesTheTierCache() throws Exception {
        assertTrue(TestGame.chat("braleren clear").toString().contains("Cache limpiado"));
        assertEquals(0, BralerenData.getCacheSize());
        // The join refills the tier cache, so later tests sharing it still see five players.
        BralerenData.updateData().join();
    }
}
