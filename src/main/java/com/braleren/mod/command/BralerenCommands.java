/*
 * Registers a client-side "braleren" command tree with Brigadier through Fabric's
 * ClientCommandManager. Its subcommands flip the mod's enabled flag, look up a nick across the
 * cheater, staff and tier sources, report status and cache sizes, refresh all data asynchronously,
 * and clear the tier cache. register must be called with the dispatcher before any of these
 * commands exist. Each executor answers through the command source's sendFeedback and returns 1.
 * The message builders read the shared static state of ModConfig, BralerenData, StaffData,
 * CheaterData and BralerenCache at the moment they run, so each reply reflects whatever those hold
 * then.
 */
package com.braleren.mod.command;

import com.braleren.mod.cache.BralerenCache;
import com.braleren.mod.config.ModConfig;
import com.braleren.mod.data.CheaterData;
import com.braleren.mod.data.GameMode;
import com.braleren.mod.data.BralerenData;
import com.braleren.mod.data.PlayerData;
import com.braleren.mod.data.StaffData;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.Optional;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_5250;
import net.minecraft.class_7157;

/**
 * Has only static members and keeps no state of its own; all data comes from the other classes at
 * call time.
 */
public class BralerenCommands {

    /**
     * Builds the whole literal tree first and registers it once at the end. A bare "/braleren"
     * with no subcommand runs sendHelpMessage. The registryAccess parameter is not read here.
     */
    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher, class_7157 registryAccess) {
        LiteralArgumentBuilder<FabricClientCommandSource> bralerenCommand = ClientCommandManager.literal("braleren")
                .executes(BralerenCommands::sendHelpMessage)

                .then(ClientCommandManager.literal("toggle")
                        .executes(context -> {
                            // Reads the current flag and writes back its negation, so two toggles
                            // in a row restore the original state.
                            boolean newState = !ModConfig.isModEnabled();
                            ModConfig.setModEnabled(newState);
                            // Text and formatting are both chosen from newState, the value just
                            // stored, not from the previous one.
                            context.getSource().sendFeedback(class_2561.method_43470(newState ? "✅ Mod activado" : "❌ Mod desactivado")
                                    .method_27692(newState ? class_124.field_1060 : class_124.field_1061));
                            // Every branch returns 1, so Brigadier sees success and no subcommand
                            // signals failure through its return value.
                            return 1;
                        }))

                .then(ClientCommandManager.literal("search")
                        .then(ClientCommandManager.argument("nick", StringArgumentType.string())
                                .executes(context -> {
                                    String playerName = StringArgumentType.getString(context, "nick");
                                    // The reply is rebuilt for each search, so it shows the
                                    // lookups' contents at the moment the command runs.
                                    context.getSource().sendFeedback(formatPlayerSearch(playerName));
                                    return 1;
                                })))

                .then(ClientCommandManager.literal("status")
                        .executes(context -> {
                            // Built fresh on each call, so a toggle just before a status command
                            // is already reflected.
                            context.getSource().sendFeedback(formatStatusMessage());
                            return 1;
                        }))

                .then(ClientCommandManager.literal("update")
                        .executes(context -> {
                            // The progress line is sent before the update starts, so it appears
                            // even when the update later fails.
                            context.getSource().sendFeedback(class_2561.method_43470("⏳ Actualizando todas las databases...")
                                    .method_27692(class_124.field_1054));

                            // updateData returns a future and the callback runs only when it
                            // completes, possibly on another thread, while this executor has
                            // already returned.
                            BralerenData.updateData().whenComplete((v, throwable) -> {
                                // On failure the throwable is dropped and nothing more is sent, so
                                // the user sees only the progress line.
                                if (throwable != null) return;

                                // The three counts are read inside the callback, after completion,
                                // so they show the sizes after the refresh and not before it.
                                class_2561 successMsg = class_2561.method_43470("✅ Databases actualizadas")
                                        .method_27692(class_124.field_1060)
                                        .method_10852(class_2561.method_43470(" | ").method_27692(class_124.field_1063))
                                        .method_10852(class_2561.method_43470("Tiers: ").method_27692(class_124.field_1080))
                                        .method_10852(class_2561.method_43470(String.valueOf(BralerenData.getCacheSize()))
                                                .method_27692(class_124.field_1068))
                                        .method_10852(class_2561.method_43470(" | ").method_27692(class_124.field_1063))
                                        .method_10852(class_2561.method_43470("Staff: ").method_27692(class_124.field_1080))
                                        .method_10852(class_2561.method_43470(String.valueOf(StaffData.getCacheSize()))
                                                .method_27692(class_124.field_1068))
                                        .method_10852(class_2561.method_43470(" | ").method_27692(class_124.field_1063))
                                        .method_10852(class_2561.method_43470("Cheaters: ").method_27692(class_124.field_1080))
                                        .method_10852(class_2561.method_43470(String.valueOf(CheaterData.getCacheSize()))
                                                .method_27692(class_124.field_1068));

                                // Uses the context captured by the lambda, which is still
                                // referenced after the executor itself has finished.
                                context.getSource().sendFeedback(successMsg);
                            });

                            // Returns 1 immediately, before the update is known to succeed.
                            return 1;
                        }))

                .then(ClientCommandManager.literal("clear")
                        .executes(context -> {
                            // Only BralerenCache.clearTiers is called; staff and cheater lookups
                            // are not touched here, so their counts in status are unaffected by
                            // this command.
                            BralerenCache.clearTiers();
                            context.getSource().sendFeedback(class_2561.method_43470("🗑 Cache limpiado")
                                    .method_27692(class_124.field_1054));
                            return 1;
                        }));

        dispatcher.register(bralerenCommand);
    }

    /**
     * Matches Brigadier's int-returning command signature, which lets it serve as the executor for
     * bare "/braleren". The text is fixed and rebuilt on every call.
     */
    private static int sendHelpMessage(CommandContext<FabricClientCommandSource> context) {
        class_5250 helpMessage = class_2561.method_43473()
                .method_10852(class_2561.method_43470("\n").method_27692(class_124.field_1070))
                .method_10852(class_2561.method_43470("━━━━━━━━━━━━━━━━━━━━━━━━━━━\n").method_27692(class_124.field_1063))
                .method_10852(class_2561.method_43470("  🎖 ").method_27692(class_124.field_1065))
                .method_10852(class_2561.method_43470("BralerenTiers").method_27695(class_124.field_1054, class_124.field_1067))
                .method_10852(class_2561.method_43470(" 🎖\n").method_27692(class_124.field_1065))
                .method_10852(class_2561.method_43470("━━━━━━━━━━━━━━━━━━━━━━━━━━━\n").method_27692(class_124.field_1063))
                .method_10852(class_2561.method_43470("\n⚡ Comandos:\n\n").method_27695(class_124.field_1075, class_124.field_1067))
                .method_10852(class_2561.method_43470("  ▸ ").method_27692(class_124.field_1060))
                .method_10852(class_2561.method_43470("/braleren toggle").method_27695(class_124.field_1060, class_124.field_1067))
                .method_10852(class_2561.method_43470(" → Activar/desactivar mod\n").method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470("  ▸ ").method_27692(class_124.field_1075))
                .method_10852(class_2561.method_43470("/braleren search").method_27695(class_124.field_1075, class_124.field_1067))
                .method_10852(class_2561.method_43470(" <nick> → Buscar jugador\n").method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470("  ▸ ").method_27692(class_124.field_1076))
                .method_10852(class_2561.method_43470("/braleren status").method_27695(class_124.field_1076, class_124.field_1067))
                .method_10852(class_2561.method_43470(" → Estado del mod\n").method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470("  ▸ ").method_27692(class_124.field_1065))
                .method_10852(class_2561.method_43470("/braleren update").method_27695(class_124.field_1065, class_124.field_1067))
                .method_10852(class_2561.method_43470(" → Actualizar databases\n").method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470("  ▸ ").method_27692(class_124.field_1061))
                .method_10852(class_2561.method_43470("/braleren clear").method_27695(class_124.field_1061, class_124.field_1067))
                .method_10852(class_2561.method_43470(" → Limpiar cache\n\n").method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470("ℹ Bugs: ").method_27692(class_124.field_1063))
                .method_10852(class_2561.method_43470("@ExampleDev").method_27695(class_124.field_1078, class_124.field_1073))
                .method_10852(class_2561.method_43470("\n━━━━━━━━━━━━━━━━━━━━━━━━━━━\n").method_27692(class_124.field_1063));

        // Sent once as a single message, so the separators and command lines arrive together in
        // one block.
        context.getSource().sendFeedback(helpMessage);

        // Always reports success, whether it was reached as the bare command or otherwise.
        return 1;
    }

    /**
     * Reads the four config values up front and the three cache sizes inline while appending. The
     * resulting text depends only on current ModConfig and data state, not on any argument.
     */
    private static class_2561 formatStatusMessage() {
        boolean modEnabled = ModConfig.isModEnabled();
        boolean tabEnabled = ModConfig.isTabTiersEnabled();
        boolean overlayEnabled = ModConfig.isOverlayEnabled();
        // The active mode contributes its own formatted text through getFormattedName instead of a
        // plain string, so its styling comes from GameMode.
        GameMode mode = ModConfig.getActiveOverlayMode();

        return class_2561.method_43473()
                .method_10852(class_2561.method_43470("\n━━━━━━━━━━━━━━━━━━━━━━━━━━━\n").method_27692(class_124.field_1063))
                .method_10852(class_2561.method_43470(" ⚙ ").method_27692(class_124.field_1065))
                .method_10852(class_2561.method_43470("Estado").method_27695(class_124.field_1054, class_124.field_1067))
                .method_10852(class_2561.method_43470("\n━━━━━━━━━━━━━━━━━━━━━━━━━━━\n\n").method_27692(class_124.field_1063))
                .method_10852(class_2561.method_43470("◆ Mod: ").method_27692(class_124.field_1075))
                .method_10852(class_2561.method_43470(modEnabled ? "✔ ON" : "✘ OFF")
                        .method_27695(modEnabled ? class_124.field_1060 : class_124.field_1061, class_124.field_1067))
                .method_10852(class_2561.method_43470("\n◆ Tab: ").method_27692(class_124.field_1075))
                .method_10852(class_2561.method_43470(tabEnabled ? "✔ ON" : "✘ OFF")
                        .method_27692(tabEnabled ? class_124.field_1060 : class_124.field_1061))
                .method_10852(class_2561.method_43470("\n◆ Overlay: ").method_27692(class_124.field_1075))
                .method_10852(class_2561.method_43470(overlayEnabled ? "✔ ON" : "✘ OFF")
                        .method_27692(overlayEnabled ? class_124.field_1060 : class_124.field_1061))
                .method_10852(class_2561.method_43470("\n\n▸ Modalidad: ").method_27692(class_124.field_1076))
                .method_10852(mode.getFormattedName())
                .method_10852(class_2561.method_43470("\n\n📊 Caches:\n").method_27692(class_124.field_1065))
                .method_10852(class_2561.method_43470("  • Tiers: ").method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470(String.valueOf(BralerenData.getCacheSize())).method_27695(class_124.field_1068, class_124.field_1067))
                .method_10852(class_2561.method_43470(" jugadores\n").method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470("  • Staff: ").method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470(String.valueOf(StaffData.getCacheSize())).method_27695(class_124.field_1054, class_124.field_1067))
                .method_10852(class_2561.method_43470(" miembros\n").method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470("  • Cheaters: ").method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470(String.valueOf(CheaterData.getCacheSize())).method_27695(class_124.field_1061, class_124.field_1067))
                .method_10852(class_2561.method_43470(" registros\n\n").method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470("━━━━━━━━━━━━━━━━━━━━━━━━━━━\n").method_27692(class_124.field_1063));
    }

    /**
     * Runs three independent lookups with the same name, then adds sections in a fixed order:
     * cheater, staff, tiers. Any combination can appear, for example a staff member who also has
     * tiers gets both sections.
     */
    private static class_2561 formatPlayerSearch(String playerName) {
        Optional<StaffData.StaffInfo> staffOpt = StaffData.getStaff(playerName);
        Optional<CheaterData.CheaterInfo> cheaterOpt = CheaterData.getCheater(playerName);
        Optional<PlayerData> playerDataOpt = BralerenCache.getPlayerData(playerName);

        class_5250 result = class_2561.method_43473()
                .method_10852(class_2561.method_43470("\n━━━━━━━━━━━━━━━━━━━━━━━━━━━\n").method_27692(class_124.field_1063))
                .method_10852(class_2561.method_43470(" 👤 ").method_27692(class_124.field_1065))
                .method_10852(class_2561.method_43470(playerName).method_27695(class_124.field_1068, class_124.field_1067))
                .method_10852(class_2561.method_43470("\n━━━━━━━━━━━━━━━━━━━━━━━━━━━\n").method_27692(class_124.field_1063));

        // Set by any section that is added. If it is still false after all three checks, the reply
        // shows "Sin datos" instead of an empty body.
        boolean hasData = false;

        // Cheater
        if (cheaterOpt.isPresent()) {
            hasData = true;
            CheaterData.CheaterInfo cheater = cheaterOpt.get();
            result.method_10852(class_2561.method_43470("\n⚠ ").method_27692(class_124.field_1061))
                    .method_10852(class_2561.method_43470("CHEATER").method_27695(class_124.field_1061, class_124.field_1067));
            // Both active and expired entries count as data; only the label and its formatting
            // differ.
            if (cheater.isActive()) {
                result.method_10852(class_2561.method_43470(" • Activo\n").method_27692(class_124.field_1061));
            } else {
                result.method_10852(class_2561.method_43470(" • Expirado\n").method_27692(class_124.field_1063));
            }
        }

        // Staff
        if (staffOpt.isPresent()) {
            hasData = true;
            StaffData.StaffInfo staff = staffOpt.get();
            // The rank name is styled with the integer color that StaffInfo provides rather than a
            // fixed formatting constant.
            result.method_10852(class_2561.method_43470("\n⭐ ").method_27692(class_124.field_1065))
                    .method_10852(class_2561.method_43470(staff.getRank()).method_27694(s -> s.method_36139(staff.getRankColor())))
                    .method_10852(class_2561.method_43470("\n"));
        }

        // Tiers
        if (playerDataOpt.isPresent()) {
            hasData = true;
            PlayerData data = playerDataOpt.get();
            result.method_10852(class_2561.method_43470("\n⚔ Tiers\n").method_27692(class_124.field_1075));

            // Walks GameMode.values() instead of the map's keys, so tier lines appear in enum
            // declaration order whatever order the map uses. Modes missing from the map are
            // skipped; a player with entries for two modes gets exactly two lines.
            for (GameMode mode : GameMode.values()) {
                if (data.tiers().containsKey(mode)) {
                    PlayerData.ParsedTier tierInfo = data.tiers().get(mode);
                    // The tier string is mapped to a color by ModConfig, while the symbol before
                    // it uses the mode's own color.
                    int tierColor = ModConfig.getTierColor(tierInfo.tier());

                    result.method_10852(class_2561.method_43470("  " + mode.getSymbol() + " ")
                                    .method_27694(s -> s.method_36139(mode.getColor())))
                            .method_10852(class_2561.method_43470(tierInfo.tier())
                                    .method_27694(s -> s.method_36139(tierColor)));

                    // Appended only for a non-empty region. A region "EU" yields " • EU" after the
                    // tier, while an empty region leaves just the symbol and tier on the line.
                    if (!tierInfo.region().isEmpty()) {
                        result.method_10852(class_2561.method_43470(" • " + tierInfo.region()).method_27692(class_124.field_1063));
                    }
                    // Ends each mode line, so the next mode starts on its own row.
                    result.method_27693("\n");
                }
            }
        }

        // Reached only when none of the three lookups returned a value.
        if (!hasData) {
            result.method_10852(class_2561.method_43470("\n❌ Sin datos\n").method_27692(class_124.field_1061));
        }

        // The closing rule is always appended, after "Sin datos" when that applied. It has no
        // leading newline because every section above ends with one.
        result.method_10852(class_2561.method_43470("━━━━━━━━━━━━━━━━━━━━━━━━━━━\n").method_27692(class_124.field_1063));
        return result;
    }
}
