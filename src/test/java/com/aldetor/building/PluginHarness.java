package com.aldetor.building;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.io.TempDir;

import standin.Console;
import standin.StandInServer;

/**
 * Starts the stand-in server, which loads the plug-in from the plugin.yml on the class path, and
 * types console lines into it as a player would.
 */
abstract class PluginHarness {

    @TempDir
    Path dir;
    final List<String> out = new ArrayList<>();
    Console console;

    /** Starts the server; each pair of strings first edits config.yml, from the first to the second. */
    void start(String... configEdits) throws Exception {
        if (configEdits.length > 0) {
            try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
                String config = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                for (int i = 0; i < configEdits.length; i += 2) config = config.replace(configEdits[i], configEdits[i + 1]);
                Files.createDirectories(dir.resolve("plugins/EffortlessBuilding"));
                Files.writeString(dir.resolve("plugins/EffortlessBuilding/config.yml"), config);
            }
        }
        StandInServer server = new StandInServer(dir, out::add);
        server.load(getClass().getClassLoader());
        console = new Console(server);
    }

    /** Runs the lines and returns what they printed. */
    List<String> run(String... lines) {
        int from = out.size();
        for (String line : lines) console.run(line);
        return new ArrayList<>(out.subList(from, out.size()));
    }

    static void has(List<String> printed, String... lines) {
        for (String line : lines) assertTrue(printed.contains(line), () -> "no \"" + line + "\" in " + printed);
    }

    static void hasNo(List<String> printed, String text) {
        assertTrue(printed.stream().noneMatch(line -> line.contains(text)), () -> "\"" + text + "\" in " + printed);
    }
}
