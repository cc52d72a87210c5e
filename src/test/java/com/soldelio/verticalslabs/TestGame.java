/*
 * Test helpers that build a game folder from the sample files, start it on a given side through
 * GameLauncher, and parse JSON files back. start swaps System.out for a buffer for the length of
 * the launch. It restores the old stream even if the launch throws, so the returned text holds
 * only what that one start printed.
 */
package com.soldelio.verticalslabs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import standin.GameLauncher;

/** Test helper: game folders made from the sample in stubs/game, started through the stand-in game. */
public final class TestGame {

    private TestGame() {}

    static void copySample(Path to) throws IOException {
        Path sample = Path.of("stubs/game");
        try (Stream<Path> files = Files.walk(sample)) {
            // Each sample file is read and rewritten as text at the same relative path under the
            // target folder.
            for (Path file : files.filter(Files::isRegularFile).toList()) {
                write(to.resolve(sample.relativize(file).toString()), Files.readString(file));
            }
        }
    }

    static void write(Path file, String text) throws IOException {
        // Parent folders are created first, so nested paths such as config/... can be written into
        // an empty temporary folder.
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }

    /** Runs the start command on the folder and returns what it printed. */
    static String start(Path game, String side) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush is on so every printed line is in the buffer by the time it is read.
        System.setOut(new PrintStream(printed, true));
        try {
            GameLauncher.main(new String[] {game.toString(), side});
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    public static JsonObject json(Path file) throws IOException {
        // Gson throws if the file's top level is not a JSON object.
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }
}
