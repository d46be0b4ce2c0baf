/*
 * Builds a two-column settings screen that Mod Menu opens through the factory returned below. The
 * widget-building method seeds five checkboxes from ModConfig and adds a button that steps through
 * GameMode values; the constructor seeds the selected mode. Edits live only in the checkbox states
 * and selectedMode until saveConfig copies them all into ModConfig. The Done button and
 * method_25419 both save before returning to the parent screen, while the Cancel button returns
 * without saving. The render method redraws a title, a fallback explanation and a hint, placing
 * them with layout numbers that copy those used when the widgets are built.
 */
package com.braleren.mod.integration;

import com.braleren.mod.config.ModConfig;
import com.braleren.mod.data.GameMode;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_4286;
import net.minecraft.class_437;
import net.minecraft.class_5244;

public class ModMenuIntegration implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // The constructor takes the parent screen, so the method reference fits the factory's
        // single-argument shape.
        return BralerenConfigScreen::new;
    }

    public static class BralerenConfigScreen extends class_437 {
        private final class_437 parent;
        private class_4286 modEnabledCheckbox;
        private class_4286 tabEnabledCheckbox;
        private class_4286 overlayEnabledCheckbox;
        private class_4286 particlesCheckbox;
        private class_4286 iconsCheckbox;
        private class_4185 modeButton;

        /**
         * Holds the pending mode separately from ModConfig so cycling can be discarded by the
         * Cancel button.
         */
        private GameMode selectedMode;

        protected BralerenConfigScreen(class_437 parent) {
            super(class_2561.method_43470("BralerenTiers - Configuración"));
            this.parent = parent;
            this.selectedMode = ModConfig.getActiveOverlayMode();
        }

        @Override
        protected void method_25426() {
            // Each column is 150 wide, with a 10-pixel gap centred on the screen; for width 400,
            // centerX is 200, the left column spans 45 to 195 and the right 205 to 355.
            int centerX = this.field_22789 / 2;
            int leftColumn = centerX - 155;
            int rightColumn = centerX + 5;
            int startY = 60;
            int spacing = 25;

            // === COLUMNA IZQUIERDA: Opciones Generales ===
            class_4185 categoryLeft = this.method_37063(
                class_4185.method_46430(
                    class_2561.method_43470("═══ Opciones Generales ═══"),
                    button -> {}
                )
                .method_46434(leftColumn, startY - 30, 150, 20)
                .method_46431()
            );
            // The header has an empty action and serves only as a column label.
            categoryLeft.field_22763 = false;

            // Checkboxes are seeded from ModConfig each time this method runs, but selectedMode
            // only in the constructor, so a rebuild keeps a cycled mode while resetting unsaved
            // checkbox toggles.
            this.modEnabledCheckbox = class_4286.method_54787(
                class_2561.method_43470("✓ Mod Activado"),
                this.field_22793)
                .method_54789(leftColumn, startY)
                .method_54794(ModConfig.isModEnabled())
                .method_54788();
            this.method_37063(this.modEnabledCheckbox);

            this.tabEnabledCheckbox = class_4286.method_54787(
                class_2561.method_43470("✓ Mostrar en Tab"),
                this.field_22793)
                .method_54789(leftColumn, startY + spacing)
                .method_54794(ModConfig.isTabTiersEnabled())
                .method_54788();
            this.method_37063(this.tabEnabledCheckbox);

            this.overlayEnabledCheckbox = class_4286.method_54787(
                class_2561.method_43470("✓ Overlay (cabeza)"),
                this.field_22793)
                .method_54789(leftColumn, startY + spacing * 2)
                .method_54794(ModConfig.isOverlayEnabled())
                .method_54788();
            this.method_37063(this.overlayEnabledCheckbox);

            this.particlesCheckbox = class_4286.method_54787(
                class_2561.method_43470("✓ Partículas"),
                this.field_22793)
                .method_54789(leftColumn, startY + spacing * 3)
                .method_54794(ModConfig.showParticles())
                .method_54788();
            this.method_37063(this.particlesCheckbox);

            this.iconsCheckbox = class_4286.method_54787(
                class_2561.method_43470("✓ Iconos de Modos"),
                this.field_22793)
                .method_54789(leftColumn, startY + spacing * 4)
                .method_54794(ModConfig.showIcons())
                .method_54788();
            this.method_37063(this.iconsCheckbox);

            // === COLUMNA DERECHA: Configuración de Modalidad ===
            class_4185 categoryRight = this.method_37063(
                class_4185.method_46430(
                    class_2561.method_43470("═══ Modalidad ═══"),
                    button -> {}
                )
                .method_46434(rightColumn, startY - 30, 150, 20)
                .method_46431()
            );
            categoryRight.field_22763 = false;

            modeButton = this.method_37063(
                class_4185.method_46430(
                    getModeButtonText(),
                    button -> {
                        // Cycling comes first so the new label shows the mode just chosen.
                        cycleMode();
                        button.method_25355(getModeButtonText());
                    })
                .method_46434(rightColumn, startY, 150, 20)
                .method_46431()
            );

            // Botones inferiores
            this.method_37063(
                class_4185.method_46430(
                    class_5244.field_24334,
                    button -> {
                        // Saving comes before the screen switch so the stored values are already
                        // updated when the parent shows.
                        saveConfig();
                        if (this.field_22787 != null) {
                            this.field_22787.method_1507(parent);
                        }
                    })
                .method_46434(leftColumn, this.field_22790 - 30, 150, 20)
                .method_46431()
            );

            this.method_37063(
                class_4185.method_46430(
                    class_5244.field_24335,
                    button -> {
                        if (this.field_22787 != null) {
                            this.field_22787.method_1507(parent);
                        }
                    })
                .method_46434(rightColumn, this.field_22790 - 30, 150, 20)
                .method_46431()
            );
        }

        /**
         * The label joins the mode's symbol and display name with one space, and is read again
         * after each cycle.
         */
        private class_2561 getModeButtonText() {
            return class_2561.method_43470(selectedMode.getSymbol() + " " + selectedMode.getDisplayName());
        }

        /**
         * Finds the current mode's index by identity and moves one step forward, wrapping with
         * modulo; with three modes and index 2, (2 + 1) % 3 gives 0. If no entry matches,
         * currentIndex stays 0 and the second mode is picked.
         */
        private void cycleMode() {
            GameMode[] modes = GameMode.values();
            int currentIndex = 0;
            for (int i = 0; i < modes.length; i++) {
                if (modes[i] == selectedMode) {
                    currentIndex = i;
                    break;
                }
            }
            selectedMode = modes[(currentIndex + 1) % modes.length];
        }

        /**
         * Writes every setting at once from the widgets' checked states, so it relies on the
         * widget-building method having already set the checkbox fields.
         */
        private void saveConfig() {
            ModConfig.setModEnabled(modEnabledCheckbox.method_20372());
            ModConfig.setTabTiersEnabled(tabEnabledCheckbox.method_20372());
            ModConfig.setOverlayEnabled(overlayEnabledCheckbox.method_20372());
            ModConfig.setShowParticles(particlesCheckbox.method_20372());
            ModConfig.setShowIcons(iconsCheckbox.method_20372());
            ModConfig.setActiveOverlayMode(selectedMode);
        }

        @Override
        public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
            super.method_25394(context, mouseX, mouseY, delta);

            // Título
            context.method_27534(
                this.field_22793,
                class_2561.method_43470("⚙ BralerenTiers ⚙"),
                this.field_22789 / 2,
                15,
                0xFFD700
            );

            // Info box para fallback (columna derecha)
            int centerX = this.field_22789 / 2;
            // These must match the values in the widget-building method for the text to line up
            // under the mode button.
            int rightColumn = centerX + 5;
            int startY = 60;
            int spacing = 25;
            // The mode button spans y 60 to 80, so the text starts at 90, 5 pixels below the next
            // row slot at 85.
            int infoY = startY + spacing + 5;

            String[] infoLines = {
                "Sistema de Fallback:",
                "Si no tienes tier en la",
                "modalidad elegida, se",
                "mostrará el mejor tier",
                "disponible.",
                "",
                "Prioridad de modalidades:",
                "1. Netherite Pot",
                "2. Crystal PvP",
                "3. Sword"
            };

            // Lines step 10 pixels apart, so the ten lines fill y 90 to 180; indexes 0 and 6 are
            // the two headings in orange, and index 5 is an empty spacer.
            for (int i = 0; i < infoLines.length; i++) {
                context.method_27535(
                    this.field_22793,
                    class_2561.method_43470(infoLines[i]),
                    rightColumn,
                    infoY + (i * 10),
                    i == 0 || i == 6 ? 0xFFAA00 : 0x888888
                );
            }

            // Información en la parte inferior
            context.method_27534(
                this.field_22793,
                class_2561.method_43470("Usa /braleren en el chat para más comandos"),
                this.field_22789 / 2,
                this.field_22790 - 50,
                0x666666
            );
        }

        @Override
        public void method_25419() {
            // Closing this way saves, unlike the Cancel button, which only switches screens.
            saveConfig();
            if (this.field_22787 != null) {
                this.field_22787.method_1507(this.parent);
            }
        }
    }
}
