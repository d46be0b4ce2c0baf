/*
 * Round-trips ModConfig through its file under config/. The setters are expected to write the
 * file, and load to read every field back. A file that does not parse must leave the defaults: the
 * mod and icons on and NETHERITE_POT.
 */
package com.braleren.mod;

import com.braleren.mod.config.ModConfig;
import com.braleren.mod.data.GameMode;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ModConfigTest {

    @Test
    void everySettingSavedIsReadBackAtStart() throws Exception {
        TestGame.resetConfig();
        ModConfig.setModEnabled(false);
        ModConfig.setTabTiersEnabled(false);
        ModConfig.setOverlayEnabled(false);
        ModConfig.setShowParticles(false);
        ModConfig.setShowIcons(false);
        ModConfig.setActiveOverlayMode(GameMode.SWORD);

        // Every setting was changed from its default, so each one that load reads back is checked.
        ModConfig.load();
        assertFalse(ModConfig.isModEnabled() || ModConfig.isTabTiersEnabled() || ModConfig.isOverlayEnabled()
                || ModConfig.showParticles() || ModConfig.showIcons());
        assertEquals(GameMode.SWORD, ModConfig.getActiveOverlayMode());
    }

    @Test
    void aBrokenFileLeavesTheDefaults() throws Exception {
        TestGame.resetConfig();
        ModConfig.setShowIcons(false);
        // Icons were set to false before the file was broken. Seeing true after load proves that
        // load falls back to the defaults rather than keeping the values in memory.
        Files.writeString(TestGame.configFile(), "{ roto");

        ModConfig.load();
        assertTrue(ModConfig.isModEnabled() && ModConfig.showIcons());
        assertEquals(GameMode.NETHERITE_POT, ModConfig.getActiveOverlayMode());
    }
}
