/*
 * Each test begins on a fresh config with the Mod Menu screen open and three clicks already made,
 * after which a saved file is expected to hold particles off and the SWORD mode. Each test closes
 * the screen a different way and reads the file back through assertSaved.
 */
package com.braleren.mod;

import com.braleren.mod.config.ModConfig;
import com.braleren.mod.data.GameMode;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.minecraft.class_310;
import net.minecraft.class_4286;
import net.minecraft.class_437;
import standin.GameClient;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

// La pantalla de Mod Menu: se cambian Partículas y la modalidad, luego se cierra
class ConfigScreenTest {
    private final class_310 client = new class_310();

    @BeforeEach
    void defaults() throws Exception {
        TestGame.resetConfig();
        // The factory comes from the "modmenu" entrypoint that TestGame loaded, and it is given no
        // parent screen.
        client.method_1507(((ModMenuApi) TestGame.ENTRYPOINTS.get("modmenu")).getModConfigScreenFactory().create(null));
        class_437 screen = client.field_1755;
        // Exactly five widgets of type class_4286 are expected on the opened screen.
        assertEquals(5, screen.method_25396().stream().filter(widget -> widget instanceof class_4286).count());
        // Each click must report true, so a missing label fails here instead of in the test body.
        assertTrue(GameClient.click(screen, "Partículas"));
        assertTrue(GameClient.click(screen, "Netherite Pot"));
        assertTrue(GameClient.click(screen, "Crystal PvP"));
    }

    /**
     * Requires the screen to be closed, then reloads from disk. A saved file gives particles off
     * and SWORD. An unsaved one gives the defaults, particles on and NETHERITE_POT. The mod and
     * the icons stay on in both cases.
     */
    private void assertSaved(boolean saved) {
        assertNull(client.field_1755);
        ModConfig.load();
        assertEquals(!saved, ModConfig.showParticles());
        assertEquals(saved ? GameMode.SWORD : GameMode.NETHERITE_POT, ModConfig.getActiveOverlayMode());
        assertTrue(ModConfig.isModEnabled() && ModConfig.showIcons());
    }

    @Test
    void doneSaves() {
        assertTrue(GameClient.click(client.field_1755, "Done"));
        assertSaved(true);
    }

    @Test
    void escSaves() {
        // Calls method_25419 on the screen directly, the path the test name ties to Esc, and
        // expects it to save as Done does.
        client.field_1755.method_25419();
        assertSaved(true);
    }

    @Test
    void cancelDoesNotSave() {
        assertTrue(GameClient.click(client.field_1755, "Cancel"));
        assertSaved(false);
    }
}
