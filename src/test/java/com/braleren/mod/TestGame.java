/*
 * Starts the mod once per JVM in its static initializer. A local HTTP server serves files from
 * ../stubs/api, and the three list URLs are pointed at it through system properties. The config
 * file is then deleted, and the entrypoints are loaded and started before the initializer waits
 * for all three caches to fill. Tests then run commands with chat, poll asynchronous results with
 * await, and return ModConfig to its defaults with resetConfig.
 */
package com.braleren.mod;

import com.braleren.mod.config.ModConfig;
import com.braleren.mod.data.BralerenData;
import com.braleren.mod.data.CheaterData;
import com.braleren.mod.data.StaffData;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import standin.GameClient;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * El mod arrancado como lo arranca el cliente de prueba, contra las listas de stubs/api servidas en esta máquina.
 * Una ruta que no existe responde 500.
 */
final class TestGame {
    /**
     * Entrypoint objects keyed by name, such as "modmenu", which ConfigScreenTest uses.
     */
    static final Map<String, Object> ENTRYPOINTS;
    private static final CommandDispatcher<FabricClientCommandSource> DISPATCHER;
    private static final String BASE_URL;

    static {
        try {
            // Port 0 lets the system pick a free port, which is read back after start. A backlog
            // of 0 takes the system default.
            HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            server.createContext("/", new ApiFiles());
            server.start();
            BASE_URL = "http://localhost:" + server.getAddress().getPort() + "/";
            // The properties are set before the entrypoints start, so the first fetches already go
            // to this server.
            System.setProperty("braleren.staffUrl", BASE_URL + "StaffList.json");
            System.setProperty("braleren.cheatersUrl", BASE_URL + "CheaterList.json");
            System.setProperty("braleren.tiersUrl", BASE_URL + "tiers.json");
            // Removing any file left by an earlier run means the mod starts on default settings.
            Files.deleteIfExists(configFile());

            ENTRYPOINTS = GameClient.loadEntrypoints();
            DISPATCHER = GameClient.start(ENTRYPOINTS);
            await(() -> BralerenData.getCacheSize() > 0 && StaffData.getCacheSize() > 0 && CheaterData.getCacheSize() > 0);
        } catch (Exception e) {
            // Checked exceptions must be wrapped to leave a static initializer, and later uses of
            // the class then fail as well.
            throw new ExceptionInInitializerError(e);
        }
    }

    // Fuera de TestGame: su inicialización espera a estas respuestas
    private static final class ApiFiles implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            // The request path is appended to a folder relative to the working directory, so a
            // request for /tiers.json reads ../stubs/api/tiers.json.
            Path file = Path.of("../stubs/api" + exchange.getRequestURI().getPath());
            boolean found = Files.isRegularFile(file);
            byte[] body = found ? Files.readAllBytes(file) : new byte[0];
            // A length of -1 tells HttpServer that no body follows, so writing the empty array
            // sends nothing.
            exchange.sendResponseHeaders(found ? 200 : 500, found ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        }
    }

    static String url(String file) {
        return BASE_URL + file;
    }

    static Path configFile() {
        // A path relative to the working directory, the same "config" folder that the FabricLoader
        // used here resolves.
        return Path.of("config", BralerenTiers.MOD_ID + ".json");
    }

    static void resetConfig() throws IOException {
        Files.deleteIfExists(configFile());
        // Relies on load falling back to the defaults when the file is absent.
        ModConfig.load();
    }

    // Lo que el comando escribe en el chat, también lo que llega después
    static StringBuffer chat(String command) throws CommandSyntaxException {
        // StringBuffer is synchronized, so feedback appended later from the update's thread and
        // reads from the test thread do not race.
        StringBuffer feedback = new StringBuffer();
        // Each feedback message is appended as its plain string with no separator, so callers
        // match on substrings.
        DISPATCHER.execute(command, message -> feedback.append(message.getString()));
        return feedback;
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // 250 checks 20 ms apart give about five seconds before giving up.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        // The final check makes a timeout fail with "timed out" instead of returning silently.
        assertTrue(condition.getAsBoolean(), "timed out");
    }
}
