/*
 * Runs the mod end to end: each play call starts the game's main class in a separate JVM on the
 * test classpath, pipes in a script of text commands and returns all it printed. Tests check that
 * output (chat, drawn text with positions, button states, clipboard) and the JSON files written
 * under config/deathjournal/storage. All play calls in one test share gameDir, so later runs see
 * the files of earlier ones.
 */
package com.valtanix.deathjournal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DeathJournalGameTest {

    private static final String STORAGE = "config/deathjournal/storage/";
    /**
     * Clicks at y 206 hit the button row drawn from y 196; the x values pick Copy Coords, Delete
     * Entry and Clear All, as the tests that use them expect.
     */
    private static final String CLICK_COPY = "click 109 206";
    private static final String CLICK_DELETE = "click 213 206";
    private static final String CLICK_CLEAR_ALL = "click 317 206";
    /**
     * Selects the top list row, which holds the newest entry because the list is newest first.
     */
    private static final String CLICK_FIRST_ROW = "click 100 80";

    @TempDir
    Path gameDir;

    /**
     * Adding quit makes the game exit, and closing the stream gives it end of input before the
     * output is read; stderr is merged so a non-zero exit fails with the whole log as the message.
     */
    private String play(String... lines) throws IOException, InterruptedException {
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.minecraft.client.main.Main", "--gameDir", gameDir.toString())
                .redirectErrorStream(true)
                .start();
        try (OutputStream input = game.getOutputStream()) {
            input.write((String.join("\n", lines) + "\nquit\n").getBytes(StandardCharsets.UTF_8));
        }
        String output = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, game.waitFor(), output);
        return output;
    }

    /**
     * Throws if the file is missing or is not a JSON array.
     */
    private JsonArray entries(String file) throws IOException {
        return JsonParser.parseString(Files.readString(gameDir.resolve(STORAGE + file))).getAsJsonArray();
    }

    @Test
    void loadingTheModRegistersItsCommandsAndTheStopWritesTheConfig() throws Exception {
        String output = play("/deathjournal last");

        assertTrue(output.contains("chat: No deaths recorded here yet."), output);
        assertTrue(Files.exists(gameDir.resolve("config/deathjournal/config.json")));
        assertTrue(play("/deathjournal last").contains("chat: No deaths recorded here yet."));
    }

    @Test
    void aDeathIsStoredOnceInTheFileOfItsWorldOrServer() throws Exception {
        // "My World!" becomes the folder My_World_ and the ':' in the address becomes '_'; each
        // death lands only in the file of the world or server that is current at that moment.
        play("world My World!", "pos 10.26 64 -3.5", "die Player fell from a high place", "tick 5",
                "server play.example.com:25565", "die Player drowned");

        JsonArray world = entries("worlds/My_World_/entries.json");
        assertEquals(1, world.size());
        assertEquals("Player fell from a high place", world.get(0).getAsJsonObject().get("message").getAsString());
        assertEquals("minecraft:overworld", world.get(0).getAsJsonObject().get("dimensionId").getAsString());
        assertEquals(10.26, world.get(0).getAsJsonObject().getAsJsonObject("location").get("x").getAsDouble());
        assertEquals(1, entries("servers/play.example.com_25565/entries.json").size());
    }

    @Test
    void lastCommandTellsTheLastDeathOrThatThereIsNone() throws Exception {
        String output = play("world W", "/deathjournal last", "pos 10.26 64 -3.5", "die Player fell", "/deathjournal last");

        assertTrue(output.contains("chat: No deaths recorded here yet."), output);
        // Chat rounds to one decimal: 10.26 prints as 10.3 and 64 as 64.0.
        assertTrue(output.contains(" in minecraft:overworld at 10.3 64.0 -3.5"), output);
    }

    @Test
    void clearCommandEmptiesTheJournalOrTellsItFailed() throws Exception {
        String output = play("world W", "die Player fell", "/deathjournal clear", "render");

        assertTrue(output.contains("chat: Death journal cleared."), output);
        assertFalse(output.contains("Last Death"), output);
        assertEquals(0, entries("worlds/W/entries.json").size());

        // A plain file named Blocked stands where the world's folder would go, so clearing cannot
        // write and must report the error.
        Files.createDirectories(gameDir.resolve(STORAGE + "worlds"));
        Files.writeString(gameDir.resolve(STORAGE + "worlds/Blocked"), "");
        assertTrue(play("world Blocked", "/deathjournal clear").contains("chat error: Could not clear the death journal."));
    }

    @Test
    void theCommandAndTheKeyJOpenTheJournal() throws Exception {
        String output = play("world W", "/deathjournal", "render", "esc", "render", "key j", "render");

        // With limit -1, the number of pieces minus one counts the occurrences: two of the three
        // renders show the title, but not the one after esc.
        assertEquals(2, output.split("text 174,24: Death Journal", -1).length - 1, output);

        Files.createDirectories(gameDir.resolve(STORAGE + "worlds/W"));
        // Truncated JSON makes loading fail; the journal still opens and shows the error text.
        Files.writeString(gameDir.resolve(STORAGE + "worlds/W/entries.json"), "[{\"id\":");
        assertTrue(play("world W", "key j", "render").contains("text 24,194: Something went wrong."));
    }

    @Test
    void theHudShowsTheLastDeathUnlessHidden() throws Exception {
        String output = play("world W", "render", "pos 10.26 64 -3.5", "die Player fell", "render", "f1", "render");

        // Only the render after the death and before F1 shows the HUD, which separates the axes
        // with one space where the journal uses two.
        assertEquals(1, output.split("text 14,14: Last Death", -1).length - 1, output);
        assertTrue(output.contains("text 14,36: minecraft:overworld"), output);
        assertTrue(output.contains("text 14,47: X 10.3 Y 64.0 Z -3.5"), output);
    }

    @Test
    void theJournalListsEntriesNewestFirstScrollsAndSelects() throws Exception {
        String output = play("world W", "key j", "render", "esc",
                "pos 1 2 3", "die a", "respawn", "pos 4 5 6", "die b", "respawn",
                "pos 7 8 9", "die c", "respawn", "pos 10 11 12 the_nether", "die d", "respawn",
                "key j", "render", CLICK_COPY, "clipboard", "scroll -3", "render", CLICK_FIRST_ROW, "render");
        // Each piece after the first starts at a journal render's button at 59,196: frames[1] is
        // the empty journal, [2] is after four deaths, [3] is after scrolling and [4] is after
        // selecting a row.
        String[] frames = output.split("button 59,196");

        assertTrue(frames[1].contains("No deaths recorded"), frames[1]);
        assertTrue(frames[1].contains("Clear All (inactive)"), frames[1]);
        assertTrue(frames[2].contains("Copy Coords (inactive)") && frames[2].contains("Delete Entry (inactive)"), frames[2]);
        assertTrue(frames[2].contains("Clear All (active)"), frames[2]);
        assertTrue(frames[2].indexOf("X 10.0  Y 11.0  Z 12.0") < frames[2].indexOf("X 7.0  Y 8.0  Z 9.0"), frames[2]);
        assertTrue(frames[2].contains("minecraft:the_nether"), frames[2]);
        // The click lands on the inactive Copy Coords button, which is not pressed, so the
        // clipboard stays empty.
        assertTrue(output.contains("clipboard: \n"), output);
        // Scrolling by -3 moves toward older entries: the newest death drops out and the oldest
        // comes into view.
        assertFalse(frames[3].contains("X 10.0  Y 11.0  Z 12.0"), frames[3]);
        assertTrue(frames[3].contains("X 1.0  Y 2.0  Z 3.0"), frames[3]);
        assertTrue(frames[4].contains("Copy Coords (active)") && frames[4].contains("Delete Entry (active)"), frames[4]);
    }

    @Test
    void copyCoordsPutsTheSelectedPositionOnTheClipboard() throws Exception {
        String output = play("world W", "pos 10.256 64 -3.5", "die Player fell", "key j", CLICK_FIRST_ROW, CLICK_COPY, "clipboard", "render");

        // Copying uses two decimals: 10.256 gives 10.26 and 64 gives 64.00.
        assertTrue(output.contains("clipboard: 10.26 64.00 -3.50"), output);
        assertTrue(output.contains("Coordinates copied to the clipboard."), output);
    }

    @Test
    void deleteEntryRemovesTheSelectedEntryAndTheHudFollows() throws Exception {
        String output = play("world W", "pos 1 2 3", "die a", "respawn", "pos 4 5 6", "die b",
                "key j", CLICK_FIRST_ROW, CLICK_DELETE, "render");

        JsonArray entries = entries("worlds/W/entries.json");
        assertEquals(1, entries.size());
        assertEquals("a", entries.get(0).getAsJsonObject().get("message").getAsString());
        // The first row held the newest death b, so a remains and the HUD falls back to a's
        // position.
        assertTrue(output.contains("text 14,47: X 1.0 Y 2.0 Z 3.0"), output);
        assertFalse(output.contains("X 4.0  Y 5.0  Z 6.0"), output);
        assertTrue(output.contains("Entry deleted."), output);
    }

    @Test
    void clearAllAsksFirstAndOnlyYesEmptiesTheJournal() throws Exception {
        // 300,146 hits the dialog's No and 100,146 its Yes; frames[0] holds the dialog render, [1]
        // the journal after No and [2] the journal after Yes.
        String[] frames = play("world W", "die a", "key j", CLICK_CLEAR_ALL, "render", "click 300 146", "render",
                CLICK_CLEAR_ALL, "click 100 146", "render").split("button 59,196");

        assertTrue(frames[0].contains("Clear all deaths?") && frames[0].contains("No (active)"), frames[0]);
        assertTrue(frames[0].contains("Last Death"), frames[0]);
        // Without a pos line the death is stored at 0, 0, 0, and No keeps it; the HUD line is
        // expected with the dialog but not in the journal frame.
        assertTrue(frames[1].contains("X 0.0  Y 0.0  Z 0.0"), frames[1]);
        assertFalse(frames[1].contains("Last Death"), frames[1]);
        assertTrue(frames[2].contains("All entries cleared.") && frames[2].contains("No deaths recorded"), frames[2]);
        assertEquals(0, entries("worlds/W/entries.json").size());
    }
}
