/*
 * Checks start-up as TestGame performs it: all three lists are loaded, /braleren is registered and
 * lists its five subcommands in its help, and the mixin config names classes that exist.
 */
package com.braleren.mod;

import com.braleren.mod.data.BralerenData;
import com.braleren.mod.data.CheaterData;
import com.braleren.mod.data.StaffData;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ModStartTest {

    @Test
    void startLoadsTheThreeListsAndRegistersBraleren() throws Exception {
        // The bare command is expected to print help that names each subcommand as "/braleren
        // <name>".
        String help = TestGame.chat("braleren").toString();
        assertEquals(5, BralerenData.getCacheSize());
        assertEquals(2, StaffData.getCacheSize());
        assertEquals(2, CheaterData.getCacheSize());
        for (String command : new String[]{"toggle", "search", "status", "update", "clear"}) {
            assertTrue(help.contains("/braleren " + command), command);
        }
    }

    @Test
    void theMixinsConfigRegistersTheThreeMixins() throws Exception {
        JsonObject config = JsonParser.parseReader(new InputStreamReader(
                getClass().getResourceAsStream("/hispanotiers.mixins.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        // The "client" array must list exactly three mixins.
        assertEquals(3, config.getAsJsonArray("client").size());
        for (JsonElement mixin : config.getAsJsonArray("client")) {
            // Each name, joined to the "package" value with a dot, must load as a class.
            assertDoesNotThrow(() -> Class.forName(config.get("package").getAsString() + "." + mixin.getAsString()));
        }
    }
}
