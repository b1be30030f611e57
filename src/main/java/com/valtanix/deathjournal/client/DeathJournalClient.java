/*
 * Wires the death journal into the Fabric client and keeps the most recent death entry cached in a
 * static field. At startup it loads the config, fills the cache from storage, and registers the
 * journal key binding, the /deathjournal command with its last and clear subcommands, a HUD render
 * callback and an end-of-tick handler; the config is saved again when the client stops. The tick
 * handler feeds the death tracker and opens the journal screen on key presses. executeLast reads
 * only the cached entry, which reloadLastDeath or updateLastDeathEntry replace.
 */
package com.valtanix.deathjournal.client;

import com.valtanix.deathjournal.config.DeathJournalConfig;
import com.valtanix.deathjournal.model.DeathEntry;
import com.valtanix.deathjournal.storage.DeathEntryStorage;
import com.valtanix.deathjournal.tracker.LocalPlayerDeathTracker;
import com.valtanix.deathjournal.ui.DeathJournalHud;
import com.valtanix.deathjournal.ui.DeathJournalScreen;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

public final class DeathJournalClient implements ClientModInitializer {

    public static final String MOD_ID = "deathjournal";

    /**
     * Formatting an Instant needs a zone, so withZone is required for format to work; with a UTC
     * system zone, 0 epoch millis prints as 1970-01-01 00:00:00.
     */
    private static final DateTimeFormatter COMMAND_TIMESTAMP_FORMATTER =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault());

    private static class_304 openJournalKey;

    private static final LocalPlayerDeathTracker DEATH_TRACKER = new LocalPlayerDeathTracker();
    /**
     * Null means no entry is stored or storage could not be read.
     */
    private static DeathEntry lastDeathEntry;

    @Override
    public void onInitializeClient() {
        // Loaded before anything else runs, and written back by the CLIENT_STOPPING hook below.
        DeathJournalConfig.load();
        // reloadLastDeath treats a null client as "no entry", so this call cannot fail on a
        // missing client.
        reloadLastDeath(class_310.method_1551());

        // The returned binding is kept in openJournalKey so onEndTick can poll it; it is assigned
        // before the tick handler is registered.
        openJournalKey = KeyBindingHelper.registerKeyBinding(
                new class_304(
                        "key.deathjournal.open",
                        class_3675.class_307.field_1668,
                        GLFW.GLFW_KEY_J,
                        "category.deathjournal"
                )
        );

        registerCommands();
        HudRenderCallback.EVENT.register(DeathJournalHud::render);
        ClientTickHandler.register();

        ClientLifecycleEvents.CLIENT_STOPPING.register((class_310 client) -> DeathJournalConfig.save());
    }

    public static class_304 getOpenJournalKey() {
        return openJournalKey;
    }

    public static DeathEntry getLastDeathEntry() {
        return lastDeathEntry;
    }

    public static void updateLastDeathEntry(DeathEntry entry) {
        lastDeathEntry = entry;
    }

    /**
     * Picks the entry with the largest createdAtEpochMillis; any exception, such as the
     * RuntimeException storage throws on an unreadable file, leaves the cache null instead of
     * breaking startup or a command.
     */
    public static void reloadLastDeath(class_310 client) {
        if (client == null) {
            lastDeathEntry = null;
            return;
        }

        try {
            lastDeathEntry = DeathEntryStorage.get(client)
                    .getLatestEntry()
                    .orElse(null);
        } catch (Exception ignored) {
            lastDeathEntry = null;
        }
    }

    /**
     * The bare command opens the journal screen, while last and clear run their own handlers; each
     * handler returns 1 when it acts and 0 when it has nothing to show or fails.
     */
    private static void registerCommands() {
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
                dispatcher.register(
                        ClientCommandManager.literal("deathjournal")
                                .executes(context -> {
                                    class_310 client = context.getSource().getClient();
                                    client.method_1507(new DeathJournalScreen());
                                    return 1;
                                })
                                .then(ClientCommandManager.literal("last")
                                        .executes(context -> executeLast(context.getSource())))
                                .then(ClientCommandManager.literal("clear")
                                        .executes(context -> executeClear(context.getSource())))
                )
        );
    }

    /**
     * Shows the cached entry without touching the disk, so the result reflects the last reload or
     * update.
     */
    private static int executeLast(FabricClientCommandSource source) {
        DeathEntry entry = getLastDeathEntry();
        if (entry == null) {
            source.sendFeedback(class_2561.method_43471("command.deathjournal.last_empty"));
            return 0;
        }

        String formattedTime = COMMAND_TIMESTAMP_FORMATTER.format(Instant.ofEpochMilli(entry.createdAtEpochMillis()));
        // Locale.ROOT keeps a dot as the decimal separator whatever the system locale; with one
        // decimal place, -3.96 prints as -4.0.
        String location = String.format(
                Locale.ROOT,
                "%.1f %.1f %.1f",
                entry.location().x(),
                entry.location().y(),
                entry.location().z()
        );

        source.sendFeedback(class_2561.method_43469(
                "command.deathjournal.last_value",
                formattedTime,
                entry.dimensionId(),
                location
        ));
        return 1;
    }

    /**
     * The order matters: the in-memory list is emptied, the empty list is written to disk, and
     * then the cache is reloaded so a later last reports nothing. If save throws, the error
     * message is sent and the cache keeps its old entry.
     */
    private static int executeClear(FabricClientCommandSource source) {
        class_310 client = source.getClient();
        try {
            DeathEntryStorage storage = DeathEntryStorage.get(client);
            storage.clear();
            storage.save();
            reloadLastDeath(client);
            source.sendFeedback(class_2561.method_43471("command.deathjournal.clear_success"));
            return 1;
        } catch (Exception exception) {
            source.sendError(class_2561.method_43471("command.deathjournal.clear_error"));
            return 0;
        }
    }

    private static final class ClientTickHandler {

        private static void register() {
            ClientTickEvents.END_CLIENT_TICK.register(ClientTickHandler::onEndTick);
        }

        /**
         * The tracker runs before the key check; the loop builds a new DeathJournalScreen on each
         * pass as long as method_1436 returns true.
         */
        private static void onEndTick(class_310 client) {
            DEATH_TRACKER.onEndTick(client);

            while (openJournalKey.method_1436()) {
                client.method_1507(new DeathJournalScreen());
            }
        }
    }
}
