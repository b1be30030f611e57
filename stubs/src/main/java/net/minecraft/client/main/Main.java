// Stand-in for Minecraft's launcher: makes the client, does Fabric Loader's part from fabric.mod.json,
// then plays the player's actions read from standard input, one a line, each followed by one client tick.
package net.minecraft.client.main;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1132;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_638;
import net.minecraft.class_642;
import net.minecraft.class_746;
import net.minecraft.class_7157;
import net.minecraft.class_9779;

public final class Main {

    private static final String USAGE = "actions: world <name> | server <address> | leave | pos <x> <y> <z> [dimension] | die <message>"
            + " | respawn | tick [n] | /<command> | key <letter> | f1 | render | click <x> <y> | scroll <amount> | esc | clipboard | quit";
    private static final Gson GSON = new Gson();

    private final class_310 client;
    private final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();

    private Main(class_310 client) {
        this.client = client;
    }

    public static void main(String[] args) throws Exception {
        // Reads --gameDir only when it comes first and defaults to run, while Minecraft accepts it
        // anywhere and defaults to the current directory.
        Main game = new Main(new class_310(new File(args.length > 1 && args[0].equals("--gameDir") ? args[1] : "run")));
        game.loadMod();
        // Commands are registered once at startup here, whereas Fabric fires this callback on each
        // join, after the server's command tree arrives.
        ClientCommandRegistrationCallback.EVENT.invoker().register(game.dispatcher, new class_7157());
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = input.readLine()) != null && !line.trim().equals("quit")) {
            try {
                game.play(line.trim());
            } catch (RuntimeException exception) {
                System.out.println(USAGE);
            }
            // One END_CLIENT_TICK follows each input line, even a failed one, and
            // START_CLIENT_TICK never fires, while Minecraft ticks twenty times a second
            // regardless of input.
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(game.client);
        }
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(game.client);
    }

    private void loadMod() throws Exception {
        JsonObject mod = GSON.fromJson(read("/fabric.mod.json"), JsonObject.class);
        String language = read("/assets/" + mod.get("id").getAsString() + "/lang/en_us.json");
        class_2561.LANGUAGE.putAll(GSON.<Map<String, String>>fromJson(language, new TypeToken<Map<String, String>>() {}.getType()));
        // Only the first client entrypoint runs; Fabric Loader also runs every main entrypoint and
        // all listed client entrypoints.
        String entrypoint = mod.getAsJsonObject("entrypoints").getAsJsonArray("client").get(0).getAsString();
        ((ClientModInitializer) Class.forName(entrypoint).getDeclaredConstructor().newInstance()).onInitializeClient();
    }

    private static String read(String resource) throws Exception {
        try (InputStream stream = Main.class.getResourceAsStream(resource)) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private void play(String line) {
        String[] words = line.split("\\s+");
        String rest = line.substring(words[0].length()).trim();
        if (line.startsWith("/")) {
            runCommand(line.substring(1));
            return;
        }
        switch (words[0]) {
            case "world" -> join(new class_1132(new File(client.field_1697, "saves/" + rest).toPath()), null);
            case "server" -> join(null, new class_642(rest));
            case "leave" -> join(null, null);
            case "pos" -> {
                client.field_1724.x = Double.parseDouble(words[1]);
                client.field_1724.y = Double.parseDouble(words[2]);
                client.field_1724.z = Double.parseDouble(words[3]);
                if (words.length > 4) {
                    client.field_1687 = new class_638(words[4]);
                }
            }
            case "die" -> {
                client.field_1724.dead = true;
                client.field_1724.health = 0.0F;
                client.field_1724.damageTracker.deathMessage = class_2561.method_43470(rest);
            }
            case "respawn" -> {
                client.field_1724.dead = false;
                client.field_1724.health = 20.0F;
            }
            case "tick" -> {
                for (int tick = words.length > 1 ? Integer.parseInt(words[1]) : 1; tick > 0; tick--) {
                    ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
                }
            }
            case "key" -> {
                if (client.currentScreen == null) {
                    class_304.onKeyPressed(Character.toUpperCase(words[1].charAt(0)));
                }
            }
            case "f1" -> client.field_1690.field_1842 = !client.field_1690.field_1842;
            case "render" -> {
                class_332 context = new class_332(System.out);
                if (client.field_1687 != null) {
                    HudRenderCallback.EVENT.invoker().onHudRender(context, new class_9779());
                }
                if (client.currentScreen != null) {
                    client.currentScreen.method_25394(context, 0, 0, 0.0F);
                }
            }
            case "click" -> client.currentScreen.method_25402(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0);
            case "scroll" -> client.currentScreen.method_25401(0.0, 0.0, 0.0, Double.parseDouble(words[1]));
            case "esc" -> client.method_1507(null);
            case "clipboard" -> System.out.println("clipboard: " + client.field_1774.getClipboard());
            default -> System.out.println(USAGE);
        }
    }

    private void join(class_1132 server, class_642 serverEntry) {
        boolean inWorld = server != null || serverEntry != null;
        client.integratedServer = server;
        client.currentServerEntry = serverEntry;
        client.field_1687 = inWorld ? new class_638("minecraft:overworld") : null;
        client.field_1724 = inWorld ? new class_746(new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8)), "Player")) : null;
    }

    private void runCommand(String command) {
        FabricClientCommandSource source = new FabricClientCommandSource() {
            @Override
            public class_310 getClient() {
                return client;
            }

            @Override
            public void sendFeedback(class_2561 message) {
                System.out.println("chat: " + message.getString());
            }

            @Override
            public void sendError(class_2561 message) {
                System.out.println("chat error: " + message.getString());
            }
        };
        try {
            dispatcher.execute(command, source);
        } catch (IllegalArgumentException exception) {
            source.sendError(class_2561.method_43470(exception.getMessage()));
        }
    }
}
