/*
 * Keeps one shared settings object in a static field and moves it to and from pretty-printed UTF-8
 * JSON at config/deathjournal/config.json under the client's run directory. load swaps in whatever
 * read returns, and save writes the current object, so a save before any load writes the defaults.
 * Both take the path from the running client, so the client must exist first.
 */
package com.valtanix.deathjournal.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_310;

public final class DeathJournalConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static DeathJournalConfig instance = new DeathJournalConfig();

    private DeathJournalConfig() {
    }

    public static void load() {
        instance = read(resolveConfigPath());
    }

    public static void save() {
        Path path = resolveConfigPath();
        try {
            // Creates the config/deathjournal folders on a first save; folders that already exist
            // are not an error.
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                GSON.toJson(instance, writer);
            }
        } catch (IOException exception) {
            throw new RuntimeException("Failed to save config", exception);
        }
    }

    private static DeathJournalConfig read(Path path) {
        if (Files.notExists(path)) {
            return new DeathJournalConfig();
        }

        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            DeathJournalConfig loaded = GSON.fromJson(reader, DeathJournalConfig.class);
            // Gson gives null for an empty file, so an empty config also yields defaults.
            return loaded != null ? loaded : new DeathJournalConfig();
        } catch (IOException | JsonParseException ignored) {
            // Unreadable or malformed files fall back to defaults silently and stay on disk until
            // the next save replaces them.
            return new DeathJournalConfig();
        }
    }

    private static Path resolveConfigPath() {
        return class_310.method_1551().field_1697.toPath()
                .resolve("config")
                .resolve("deathjournal")
                .resolve("config.json");
    }
}
