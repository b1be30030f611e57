/*
 * Unit tests of the duplicate rule in DeathEntryStorage and of LocalPlayerDeathTracker, run
 * in-process against the stubbed client. Before each test a client is built over a fresh game
 * directory with a singleplayer save at saves/w, an overworld world and a player named Steve. The
 * tests then set that player's position, death flag and world directly and drive the tracker one
 * tick at a time.
 */
package com.valtanix.deathjournal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.valtanix.deathjournal.model.DeathEntry;
import com.valtanix.deathjournal.model.DeathLocation;
import com.valtanix.deathjournal.storage.DeathEntryStorage;
import com.valtanix.deathjournal.tracker.LocalPlayerDeathTracker;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1132;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DeathRulesTest {

    private static final String OVERWORLD = "minecraft:overworld";

    @TempDir
    Path gameDir;

    private class_310 client;

    @BeforeEach
    void enterWorld() {
        client = new class_310(gameDir.toFile());
        client.integratedServer = new class_1132(gameDir.resolve("saves/w"));
        client.field_1687 = new class_638(OVERWORLD);
        client.field_1724 = new class_746(new GameProfile(UUID.randomUUID(), "Steve"));
    }

    /**
     * Seeds the storage with Steve in the overworld at x 1.0 and time 10,000, then returns true
     * when addIfAbsent rejects the candidate.
     */
    private boolean isDuplicate(DeathEntry candidate) {
        DeathEntryStorage storage = DeathEntryStorage.get(client);
        storage.addIfAbsent(entry("Steve", OVERWORLD, 1.0, 10_000L));
        return !storage.addIfAbsent(candidate);
    }

    private static DeathEntry entry(String player, String dimension, double x, long time) {
        return new DeathEntry(UUID.randomUUID(), time, player, OVERWORLD, dimension, new DeathLocation(x, 64.0, 2.0), null, "fell");
    }

    @Test
    void aDeathIsADuplicateOnlyForTheSamePlayerDimensionAndPositionWithinOneAndAHalfSeconds() {
        // The window is 1,500 inclusive on both sides: 11,500 and 8,500 are duplicates but 11,501
        // is not; a different player, dimension or x on its own makes a death new.
        assertTrue(isDuplicate(entry("Steve", OVERWORLD, 1.0, 11_500L)));
        assertTrue(isDuplicate(entry("Steve", OVERWORLD, 1.0, 8_500L)));
        assertFalse(isDuplicate(entry("Steve", OVERWORLD, 1.0, 11_501L)));
        assertFalse(isDuplicate(entry("Alex", OVERWORLD, 1.0, 10_000L)));
        assertFalse(isDuplicate(entry("Steve", "minecraft:the_nether", 1.0, 10_000L)));
        assertFalse(isDuplicate(entry("Steve", OVERWORLD, 1.5, 10_000L)));
    }

    @Test
    void theTrackerStoresOneEntryADeathAtTheLastPositionAliveInItsDimension() {
        LocalPlayerDeathTracker tracker = new LocalPlayerDeathTracker();
        class_746 player = client.field_1724;
        player.x = 5.0;
        tracker.onEndTick(client);
        player.x = 6.0;
        player.dead = true;
        // The first dead tick stores x 5.0, the last position seen alive, not the current 6.0; the
        // next dead tick adds nothing.
        tracker.onEndTick(client);
        tracker.onEndTick(client);

        player.dead = false;
        tracker.onEndTick(client);
        client.field_1687 = new class_638("minecraft:the_nether");
        player.x = 7.0;
        player.dead = true;
        // The last alive position was taken in the overworld, so this death in the nether is
        // stored at the current position, x 7.0.
        tracker.onEndTick(client);

        List<DeathEntry> entries = DeathEntryStorage.get(client).getEntries();
        assertEquals(2, entries.size());
        assertEquals(5.0, entries.get(0).location().x());
        assertEquals(OVERWORLD, entries.get(0).dimensionId());
        assertEquals(7.0, entries.get(1).location().x());
        assertEquals("minecraft:the_nether", entries.get(1).dimensionId());
    }
}
