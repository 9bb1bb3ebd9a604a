package dev.altavex.fancykits;

import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.altavex.fancykits.Data.PresetManager;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeEach;

/**
 * Test helper: the stand-in game client with the mod loaded once for the test JVM, in a temporary
 * game folder that is emptied before each test.
 */
abstract class GameTest {
    static final Path GAME;
    static final Main CLIENT;
    static final String START;
    static final boolean FOLDERS_AT_START;

    static {
        try {
            GAME = Files.createTempDirectory("fancy-kits-game");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        CLIENT = new Main(GAME);
        START = Minecraft.getInstance().takeOutput();
        FOLDERS_AT_START = Stream.of("kits", "exports", "imports").allMatch(d -> Files.isDirectory(file(d)));
    }

    @BeforeEach
    void reset() throws IOException {
        run("leave");
        try (Stream<Path> files = Files.walk(GAME)) {
            files.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(GAME)).forEach(p -> p.toFile().delete());
        }
        PresetManager.getInstance().setSettings(true, true, true, true, false, false);
    }

    /** Runs the commands in the client and returns all they printed. */
    static String run(String... commands) {
        StringBuilder out = new StringBuilder();
        for (String command : commands) out.append(CLIENT.command(command));
        return out.toString();
    }

    /** Checks the printout for each part; a part may run across a wrapped line. */
    static void assertHas(String out, String... parts) {
        String joined = out.replace("\n  ", " ");
        for (String part : parts) assertTrue(out.contains(part) || joined.contains(part), () -> "missing \"" + part + "\" in:\n" + out);
    }

    /** A file under config/inventorypresets. */
    static Path file(String name) {
        return GAME.resolve("config/inventorypresets").resolve(name);
    }

    static void write(String name, String text) throws IOException {
        Files.createDirectories(file(name).getParent());
        Files.writeString(file(name), text);
    }

    static String read(String name) throws IOException {
        return Files.readString(file(name));
    }

    static long kitFiles() throws IOException {
        try (Stream<Path> files = Files.list(file("kits"))) {
            return files.filter(p -> !p.endsWith("library.json")).count();
        }
    }

    /** The paths the fake zenity chooses next; "error" makes the chooser fail. */
    static void answer(String... lines) throws IOException {
        Files.writeString(GAME.resolve("zenity-answer"), String.join("\n", lines) + "\n");
    }

    /** A library whose saves all fail: its top-level file list, read only when saving, names a file outside kits/. */
    static void writeUnsavableLibrary(String kits) throws IOException {
        write("kits/a.json", doc(folder("Tools", kits)));
        write("kits/library.json", "{\"files\":[\"../x.json\"],\"folders\":[{\"name\":\"Quick Saves\",\"favorite\":false,"
                + "\"files\":[]},{\"name\":\"Tools\",\"favorite\":false,\"files\":[\"a.json\"]}]}");
    }

    /** A kit with one of each item in the first slots; "" leaves a slot empty. */
    static String kit(String name, String... items) {
        return "{\"name\":\"" + name + "\",\"items\":[" + Arrays.stream(items)
                .map(i -> i.isEmpty() ? "null" : "{\"id\":\"minecraft:" + i + "\",\"count\":1}")
                .collect(Collectors.joining(",")) + "]}";
    }

    static String folder(String name, String... kits) {
        return "{\"name\":\"" + name + "\",\"stages\":[" + String.join(",", kits) + "]}";
    }

    static String doc(String... folders) {
        return "{\"presets\":[" + String.join(",", folders) + "]}";
    }
}
