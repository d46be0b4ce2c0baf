// Stand-in game client: does the host's part of Fabric Loader, Fabric API and Mod Menu, and no more.
// It starts the entrypoints named in fabric.mod.json, fires ClientCommandRegistrationCallback and reads
// standard input a line at a time like the chat: "/..." runs a command, "config" opens the Mod Menu screen,
// "click TEXT" presses the first active widget whose label holds TEXT, "esc" closes the screen.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;
import net.minecraft.class_7157;

public class GameClient {

    // Creates the first class of each entrypoint in fabric.mod.json, by its name
    public static Map<String, Object> loadEntrypoints() throws Exception {
        Map<String, Object> entrypoints = new HashMap<>();
        try (InputStreamReader reader = new InputStreamReader(
                GameClient.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            JsonObject declared = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
            for (String name : declared.keySet()) {
                String className = declared.getAsJsonArray(name).get(0).getAsString();
                entrypoints.put(name, Class.forName(className).getDeclaredConstructor().newInstance());
            }
        }
        return entrypoints;
    }

    // Starts the mod, then hands the client command dispatcher to those who registered for it
    public static CommandDispatcher<FabricClientCommandSource> start(Map<String, Object> entrypoints) {
        ((ClientModInitializer) entrypoints.get("client")).onInitializeClient();
        CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157() {});
        return dispatcher;
    }

    // Presses the first active widget of the screen whose label holds the text
    public static boolean click(class_437 screen, String label) {
        Optional<class_339> widget = screen.method_25396().stream()
                .filter(candidate -> candidate.field_22763 && candidate.method_25369().getString().contains(label))
                .findFirst();
        widget.ifPresent(class_339::method_25306);
        return widget.isPresent();
    }

    public static void main(String[] args) throws Exception {
        Map<String, Object> entrypoints = loadEntrypoints();
        CommandDispatcher<FabricClientCommandSource> dispatcher = start(entrypoints);
        FabricClientCommandSource chat = message -> System.out.println(message.getString());
        class_310 client = new class_310();
        // The game loads for a while before the player can chat: the mod's first downloads get that time here
        Thread.sleep(2000);

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            line = line.trim();
            if (line.startsWith("/")) {
                try {
                    dispatcher.execute(line.substring(1), chat);
                } catch (CommandSyntaxException e) {
                    System.out.println(e.getMessage());
                }
            } else if (line.equals("config")) {
                client.method_1507(((ModMenuApi) entrypoints.get("modmenu")).getModConfigScreenFactory().create(null));
            } else if (line.startsWith("click ") && client.field_1755 != null) {
                if (!click(client.field_1755, line.substring("click ".length()))) {
                    System.out.println("No widget: " + line.substring("click ".length()));
                }
                if (client.field_1755 != null) {
                    client.field_1755.method_25394(new class_332(), 0, 0, 0f);
                }
            } else if (line.equals("esc") && client.field_1755 != null) {
                client.field_1755.method_25419();
            }
        }
    }
}
