/*
 * Tests how the kit library is kept under kits/. It checks saving and loading on join, conversion
 * of a legacy presets.json, a broken or escaping index that is refused and kept as it is, new kit
 * files written on every save, and a failed save that keeps the old library.
 */
package dev.altavex.fancykits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class LibraryTest extends GameTest {
    @Test
    void joiningLoadsTheLibrarySavedBefore() throws Exception {
        run("join creative", "give 0 minecraft:diamond_sword", "key K", "leave");
        assertTrue(Files.exists(file("kits/library.json")));
        // One kit file is counted, since kitFiles leaves out library.json.
        assertEquals(1, kitFiles());
        assertHas(run("join creative", "key I"), "Quick Saves  (1)");
    }

    @Test
    void legacyFileIsConvertedWithQuickSavesOnTop() throws Exception {
        // Lower-case "quick saves" is still taken as the Quick Saves folder and put first; being
        // empty, it adds no kit file.
        write("presets.json", doc(folder("Tools", kit("Pick", "diamond_pickaxe")), folder("quick saves")));
        run("join creative");
        String index = read("kits/library.json");
        assertTrue(index.indexOf("quick saves") < index.indexOf("Tools"), index);
        assertEquals(1, kitFiles());
        assertHas(run("key I"), "quick saves  (0)", "Tools  (1)");
    }

    @Test
    void brokenLibraryIsKeptAndRefusesSavesUntilAGoodLoad() throws Exception {
        write("kits/library.json", "{broken");
        assertHas(run("join creative"), "chat: Fancy Kits: Could not load kits; original files have been preserved");
        // Saves are refused while the library stays unloaded, and the next line checks the broken
        // file is untouched.
        assertHas(run("key K"), "chat: Fancy Kits: Kit library could not be loaded. Fix the files and reconnect");
        assertEquals("{broken", read("kits/library.json"));
        assertEquals(0, kitFiles());
        // Once the broken file is gone, a rejoin loads fine and saving works.
        Files.delete(file("kits/library.json"));
        assertHas(run("leave", "join creative", "key K"), "Saved current inventory to Quick Kit 1.");
    }

    @Test
    void indexEntryOutsideKitsFailsTheLoad() throws Exception {
        write("presets.json", doc(folder("Tools", kit("Pick", "diamond_pickaxe"))));
        // The "../" entry points outside kits/, so the whole load fails.
        write("kits/library.json", "{\"folders\":[{\"name\":\"Tools\",\"files\":[\"../presets.json\"]}]}");
        assertHas(run("join creative"), "Fancy Kits: Could not load kits; original files have been preserved: "
                + "Invalid library file name.");
    }

    @Test
    void eachSaveWritesNewKitFilesAndRemovesTheOldOnes() throws Exception {
        run("join creative", "key K");
        String first;
        try (var files = Files.list(file("kits"))) {
            first = files.filter(p -> p.getFileName().toString().startsWith("Quick_Kit_1-")).findFirst().orElseThrow().toString();
        }
        run("key K");
        // The second save wrote Quick Kit 1 under a new name and removed its old file.
        assertFalse(Files.exists(java.nio.file.Path.of(first)));
        assertEquals(2, kitFiles());
        // The counter has moved past both saves.
        assertHas(read("kits/library.json"), "\"nextQuickNumber\": 3");
    }

    @Test
    void failedSaveRemovesWhatItWroteAndKeepsTheOldLibrary() throws Exception {
        writeUnsavableLibrary(kit("Pick", "diamond_pickaxe"));
        String index = read("kits/library.json");
        // The index loads, but join already tries to save, and the ../x.json entry fails it.
        assertHas(run("join creative"), "chat: Fancy Kits: Could not save kits: Invalid library file name.");
        String out = run("key K", "key I");
        assertHas(out, "Could not save kits", "Quick Saves  (0)", "Tools  (1)");
        assertFalse(out.contains("Saved current inventory"), out);
        assertEquals(index, read("kits/library.json"));
        // The failed saves left no extra kit files behind.
        assertEquals(1, kitFiles());
    }
}
