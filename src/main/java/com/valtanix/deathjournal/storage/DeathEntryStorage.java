/*
 * Keeps death entries as a pretty-printed JSON list under config/deathjournal/storage, with one
 * file per singleplayer world folder or per multiplayer server. Each get call resolves the path
 * and reads the file fresh, so separate instances share nothing. addIfAbsent, removeById and clear
 * change only the in-memory list until save writes it back. Read and write failures surface as
 * RuntimeException wrapping the IOException.
 */
package com.valtanix.deathjournal.storage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valtanix.deathjournal.model.DeathEntry;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1132;
import net.minecraft.class_310;
import net.minecraft.class_5218;
import net.minecraft.class_642;

public final class DeathEntryStorage {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The TypeToken keeps the element type, so Gson builds DeathEntry objects rather than generic
     * maps.
     */
    private static final Type ENTRIES_TYPE = new TypeToken<List<DeathEntry>>() {}.getType();

    private final Path storagePath;
    private final List<DeathEntry> entries;

    private DeathEntryStorage(Path storagePath, List<DeathEntry> entries) {
        this.storagePath = storagePath;
        this.entries = entries;
    }

    public static DeathEntryStorage get(class_310 client) {
        Path path = resolveStoragePath(client);
        // Nothing is cached, so every call reads the file again and sees only what was last saved.
        return new DeathEntryStorage(path, loadEntries(path));
    }

    public List<DeathEntry> getEntries() {
        // Returns an unmodifiable copy, so later changes to the storage do not show in it.
        return List.copyOf(entries);
    }

    /**
     * Returns false and leaves the list unchanged when a near-duplicate is already stored.
     */
    public boolean addIfAbsent(DeathEntry entry) {
        if (containsDuplicate(entry)) {
            return false;
        }
        entries.add(entry);
        return true;
    }

    public boolean removeById(UUID id) {
        // Removes every entry with this id and returns true if at least one was removed.
        return entries.removeIf(entry -> entry.id().equals(id));
    }

    public void clear() {
        entries.clear();
    }

    public Optional<DeathEntry> getLatestEntry() {
        // Returns empty when there are no entries.
        return entries.stream().max(Comparator.comparingLong(DeathEntry::createdAtEpochMillis));
    }

    public void save() {
        try {
            // Creates missing folders first; the writer replaces any existing file content.
            Files.createDirectories(storagePath.getParent());
            try (Writer writer = Files.newBufferedWriter(storagePath, StandardCharsets.UTF_8)) {
                GSON.toJson(entries, ENTRIES_TYPE, writer);
            }
        } catch (IOException exception) {
            throw new RuntimeException("Failed to save death entries", exception);
        }
    }

    private static List<DeathEntry> loadEntries(Path path) {
        // A missing file is a normal first run and yields an empty list.
        if (Files.notExists(path)) {
            return new ArrayList<>();
        }

        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            List<DeathEntry> loaded = GSON.fromJson(reader, ENTRIES_TYPE);
            // Gson returns null for an empty file; copying into a new ArrayList keeps the list
            // mutable for add, remove and clear.
            return loaded != null ? new ArrayList<>(loaded) : new ArrayList<>();
        } catch (IOException exception) {
            throw new RuntimeException("Failed to load death entries", exception);
        }
    }

    // Singleplayer entries are kept per world folder, multiplayer entries per server address.
    private static Path resolveStoragePath(class_310 client) {
        Path baseDir = client.field_1697.toPath()
                .resolve("config")
                .resolve("deathjournal")
                .resolve("storage");

        // If no integrated server is available, this falls through to the server-info path; with
        // no server info either, files go under unknown-server.
        if (client.method_1542()) {
            class_1132 server = client.method_1576();
            if (server != null) {
                // Only the last element of the normalized world folder path is used as the key.
                String worldName = sanitize(server.method_27050(class_5218.field_24188).toAbsolutePath().normalize().getFileName().toString());
                return baseDir.resolve("worlds").resolve(worldName).resolve("entries.json");
            }
        }

        class_642 serverInfo = client.method_1558();
        String serverId = serverInfo != null ? sanitize(serverInfo.field_3761) : "unknown-server";
        return baseDir.resolve("servers").resolve(serverId).resolve("entries.json");
    }

    // An entry counts as a duplicate when player, dimension and position match and the times are within 1.5 seconds.
    private boolean containsDuplicate(DeathEntry candidate) {
        for (DeathEntry existing : entries) {
            if (!existing.playerName().equals(candidate.playerName())) {
                continue;
            }
            if (!existing.dimensionId().equals(candidate.dimensionId())) {
                continue;
            }
            // Double.compare needs exact equality, so 0.0 and -0.0 count as different positions.
            if (Double.compare(existing.location().x(), candidate.location().x()) != 0
                    || Double.compare(existing.location().y(), candidate.location().y()) != 0
                    || Double.compare(existing.location().z(), candidate.location().z()) != 0) {
                continue;
            }

            // Stored at 1000 ms, a candidate at 2500 ms gives a delta of 1500 and is a duplicate;
            // at 2501 ms it is not.
            long timeDelta = Math.abs(existing.createdAtEpochMillis() - candidate.createdAtEpochMillis());
            if (timeDelta <= 1500L) {
                return true;
            }
        }
        return false;
    }

    private static String sanitize(String input) {
        // Each character outside letters, digits, dot, underscore and hyphen becomes an
        // underscore, so "my world" becomes "my_world" and "host:25565" becomes "host_25565".
        return input.replaceAll("[^a-zA-Z0-9._-]", "_");
    }
}
