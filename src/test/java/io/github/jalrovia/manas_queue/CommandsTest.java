/*
 * Drives the manasqueue command through the test dispatcher at chosen operator levels and checks
 * both the text answers and the config file on disk. Every test starts from StartedGame's fresh
 * server, with both limits at 2 and an empty bypass list already saved to the file. The file
 * contents, replaced strings and counts asserted here all follow from that baseline. Commands run
 * at level 4 unless a test is checking the permission gate.
 */
package io.github.jalrovia.manas_queue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class CommandsTest extends StartedGame {
    /**
     * Relative path, so it resolves against the working directory, the same base the config's own
     * save uses.
     */
    private static final Path FILE = Path.of("config/manas_queue/config.toml");

    /**
     * Runs a command at level 4, above the level 2 that the last test shows is refused. It joins
     * the answers with newlines so that multi-line output such as the status block compares as one
     * string.
     */
    private static String answer(String line) {
        return String.join("\n", command(4, line));
    }

    @Test
    void aMissingConfigFileIsWrittenWithTheDefaultsAndComments() throws IOException {
        // The per-test save has just written this file, so deleting it sends load down its
        // missing-file branch. A fresh QueueConfig writes that file with the class defaults of 40,
        // not with the 2 held by the shared config.
        Files.delete(FILE);
        new QueueConfig().load();
        assertEquals("""
                #Maximum number of active players allowed in the server at once.
                maxActivePlayers = 40
                #Maximum number of players allowed to wait in the queue.
                maxQueueSize = 40
                #Player names that bypass the queue and player limit.
                #Bypassers never take a regular slot, they join on top of the limit.
                bypassPlayers = []
                """, Files.readString(FILE));
    }

    @Test
    void reloadReadsTheEditedFile() throws IOException {
        // Edits the file behind the config's back. The strings replaced are exactly the ones the
        // per-test save wrote (limit 2, empty list), so a different save layout would leave the
        // file unchanged and the asserts below would fail.
        Files.writeString(FILE, Files.readString(FILE).replace("maxActivePlayers = 2", "maxActivePlayers = 7")
                .replace("bypassPlayers = []", "bypassPlayers = [\"Steve\"]"));
        assertEquals("ManasQueue config reloaded.", answer("manasqueue reload"));
        // Active: 0/7 shows that reload copied the edited limit into the shared config that status
        // reads.
        assertTrue(answer("manasqueue status").contains("Active: 0/7"));
        assertEquals(List.of("Steve"), ManasQueue.getConfig().bypassPlayers);
    }

    @Test
    void setChangesAndSavesTheLimitsAboveTheirMinimum() throws IOException {
        assertEquals("Max active players set to 5.", answer("manasqueue set activePlayers 5"));
        // Zero is accepted for the queue size, so that path has a lower minimum than
        // activePlayers.
        assertEquals("Max queue size set to 0.", answer("manasqueue set queueSize 0"));
        assertTrue(Files.readString(FILE).contains("maxActivePlayers = 5\n"));
        // Zero is below the activePlayers minimum of 1, so the registry answers with the minimum
        // error and runs no path, which leaves the limit at 5.
        assertEquals("Integer must not be less than 1, found 0", answer("manasqueue set activePlayers 0"));
        assertEquals(5, ManasQueue.getConfig().maxActivePlayers);
    }

    @Test
    void bypassNamesAreAddedListedAndRemovedWithoutRegardToCase() throws IOException {
        assertEquals("No bypass players configured.", answer("manasqueue bypass list"));
        assertEquals("Added Steve to bypass list.", answer("manasqueue bypass add Steve"));
        // Matching ignores case: steve finds the stored Steve, and the answer echoes the name as
        // typed.
        assertEquals("steve is already a bypasser.", answer("manasqueue bypass add steve"));
        assertTrue(Files.readString(FILE).contains("bypassPlayers = [\"Steve\"]"));
        answer("manasqueue bypass add Alex");
        assertEquals("Bypass players: Steve, Alex", answer("manasqueue bypass list"));
        // Remove also ignores case, and the second remove, of Steve, shows that the entry is gone.
        assertEquals("Removed STEVE from bypass list.", answer("manasqueue bypass remove STEVE"));
        assertEquals("Steve is not in the bypass list.", answer("manasqueue bypass remove Steve"));
    }

    @Test
    void statusShowsTheLiveCountsAndFlushClearsReservations() {
        // With the limit at 2, Alice and Bob take both slots and Carol is held, which gives Active
        // 2/2 and In Queue 1/2.
        type("join Alice", "join Bob", "join Carol");
        assertEquals("ManasQueue Status:\n Active: 2/2\n Bypassers: 0\n Joining: 0\n Promoting: 0\n In Queue: 1/2",
                answer("manasqueue status"));
        assertEquals("Flushed joining/promoting transition state. Queue will auto-promote on next tick if slots are open.",
                answer("manasqueue flush"));
    }

    @Test
    void pathsNeedTheAdminLevelAndUnknownInputIsRefused() {
        // Level 2 is below what the set path needs, so the refusal is the only answer and the
        // limit stays at 2.
        assertEquals(List.of("You do not have permission to use this command"),
                command(2, "manasqueue set activePlayers 9"));
        assertEquals(2, ManasQueue.getConfig().maxActivePlayers);
        // An unknown word and a set path that lacks its number both end in the registry's generic
        // failure.
        assertEquals("Unknown or incomplete command", answer("manasqueue frobnicate"));
        assertEquals("Unknown or incomplete command", answer("manasqueue set activePlayers"));
    }
}
