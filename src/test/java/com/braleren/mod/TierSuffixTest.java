/*
 * Checks the text appendTierToText builds after a player's name: " | ", then a staff rank, a tier
 * with or without its mode symbol, a CHEATER mark, or a trailing "c" for an expired cheater. It
 * uses the lists TestGame loaded, with ModConfig reset to its defaults before each test.
 */
package com.braleren.mod;

import com.braleren.mod.cache.BralerenCache;
import com.braleren.mod.config.ModConfig;
import com.braleren.mod.data.GameMode;

import java.util.UUID;

import net.minecraft.class_2561;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

// Lo que el tab (PlayerListHudMixin) y los nombres (PlayerNameTagMixin) muestran
class TierSuffixTest {

    @BeforeEach
    void defaults() throws Exception {
        TestGame.resetConfig();
    }

    private static String shown(String name) {
        // Passes no UUID and reads back the plain string of the returned text.
        return BralerenTiers.appendTierToText(null, name, class_2561.method_43470(name)).getString();
    }

    @Test
    void theChosenModeTierWithOrWithoutItsSymbol() {
        // The default mode is NETHERITE_POT, where Steve has HT1.
        assertEquals("Steve | ⚗ HT1", shown("Steve"));
        ModConfig.setActiveOverlayMode(GameMode.SWORD);
        ModConfig.setShowIcons(false);
        // Switching to SWORD with icons off shows Steve's sword tier, LT3, with no symbol.
        assertEquals("Steve | LT3", shown("Steve"));
    }

    @Test
    void withoutATierInTheModeTheBestOneIsShown() {
        // Alex has no Netherite Pot tier, so his best one is shown, CRYSTAL HT2 as ranked in
        // DataListsTest.
        assertEquals("Alex | 💎 HT2", shown("Alex"));
    }

    @Test
    void staffRankComesBeforeTheTier() {
        assertEquals("PotMaster | ⭐ Head Tester ⚗ LT2", shown("PotMaster"));
    }

    @Test
    void anActiveCheaterIsMarkedAndAnExpiredOneGetsC() {
        // An active cheater shows CHEATER in place of any tier, while an expired one keeps the
        // tier with " c" after it.
        assertEquals("Griefer | CHEATER", shown("Griefer"));
        assertEquals("OldCheat | ⚔ LT4 c", shown("OldCheat"));
    }

    @Test
    void anUnknownPlayerOrAnAlreadyMarkedNameStaysAsItIs() {
        assertEquals("Nadie", shown("Nadie"));
        // Como en el juego: getDisplayName se construye con el nombre que getName ya marcó
        for (String name : new String[]{"Steve", "Griefer"}) {
            class_2561 once = BralerenTiers.appendTierToText(null, name, class_2561.method_43470(name));
            // Feeding the already marked text back in must give the same string, not a second
            // suffix.
            assertEquals(shown(name), BralerenTiers.appendTierToText(null, name, once).getString());
        }
    }

    @Test
    void theRealUuidReplacesTheTemporaryOneWhenThePlayerIsSeen() {
        UUID real = UUID.randomUUID();
        assertEquals("Steve | ⚗ HT1", BralerenTiers.appendTierToText(real, "Steve", class_2561.method_43470("Steve")).getString());
        // After the real UUID is passed once, lookups by that UUID and by the lowercase name both
        // reach Steve's entry.
        assertEquals("Steve", BralerenCache.getPlayerData(real).orElseThrow().username());
        assertEquals("Steve", BralerenCache.getPlayerData("steve").orElseThrow().username());
    }
}
