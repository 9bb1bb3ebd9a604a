package dev.altavex.fancykits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FolderListTest extends GameTest {
    /**
     * Compares only the first place each label appears, so each label must come before the next
     * one somewhere in the printout.
     */
    static void assertOrder(String out, String... labels) {
        for (int i = 1; i < labels.length; i++) {
            assertTrue(out.indexOf(labels[i - 1]) < out.indexOf(labels[i]), () -> String.join(" < ", labels) + " in:\n" + out);
        }
    }

    @Test
    void folderListSortsSearchesAndScrolls() throws Exception {
        // Six folders are written out of order: mixed case, one favorite, and Quick Saves in the
        // middle.
        write("presets.json", "{\"presets\":[" + folder("beta", kit("B")) + "," + folder("Alpha") + ",{\"name\":\"Zulu\","
                + "\"favorite\":true,\"stages\":[]}," + folder("Quick Saves") + "," + folder("gamma") + "," + folder("Delta") + "]}");
        String out = run("join creative", "key I");
        // Each folder row takes two button numbers, its label and then its options button, so the
        // rows go 6, 8, 10, 12.
        assertOrder(out, "[6] Quick Saves  (0)", "[8] ★ Zulu  (0)", "[10] Alpha  (0)", "[12] beta  (1)", "Close");
        assertHas(out, "Scroll 1/3");
        assertFalse(out.contains("gamma"), out);
        // Negative amounts scroll down; the -5 overshoots and stops at the last position, where
        // gamma, the last folder, comes into view.
        out = run("scroll -1", "scroll -5");
        assertHas(out, "Scroll 2/3", "Scroll 3/3", "gamma  (0)");
        assertHas(run("scroll 1"), "Scroll 2/3");
        // After button 1 is clicked, typed text filters the folders.
        run("click 1");
        out = run("type ALP");
        // Upper-case "ALP" still finds Alpha, and with one match the row moves to button 6 and no
        // scroll line is shown.
        assertHas(out, "[6] Alpha  (0)");
        assertFalse(out.contains("beta") || out.contains("Scroll"), out);
        // A search with no hits must not show the empty-library text.
        assertFalse(run("type nothing").contains("No kit folders yet"));
        assertFalse(run("click Close").contains("screen:"));
    }

    @Test
    void newFolderIgnoresBlankNamesAndKeepsFortyCharacters() throws Exception {
        // Four spaces make a blank name, so Confirm leaves the name prompt open instead of making
        // a folder.
        String out = run("join creative", "key I", "click + New Folder", "type    ", "click Confirm");
        assertHas(out, "screen: What will you name this kit folder?");
        // 41 characters go in, and the saved name keeps the first 40, ending in y.
        run("type " + "x".repeat(39) + "yz", "enter");
        assertHas(read("kits/library.json"), "\"" + "x".repeat(39) + "y\"");
        assertHas(run("key I"), "x".repeat(39) + "y  (0)");
    }

    @Test
    void folderOptionsFavoriteRenameMoveAndDelete() throws Exception {
        // With the Quick Saves folder added, the rows are Quick Saves 6, Food 8 and Tools 10, so
        // 11 opens Tools' options.
        write("presets.json", doc(folder("Tools"), folder("Food")));
        run("join creative", "key I");
        assertHas(run("click 11", "click Favorite"), "[8] ★ Tools  (0)");
        assertHas(run("click 9", "click Unfavorite"), "[8] Food  (0)", "[10] Tools  (0)");
        assertHas(run("click 11", "click Rename"), "text box \"Tools\"");
        assertHas(run("type Armory", "click Confirm"), "[8] Armory  (0)");
        // The reorders are checked by place in library.json, not on screen.
        run("click 9", "click Move Down");
        String index = read("kits/library.json");
        assertTrue(index.indexOf("Food") < index.indexOf("Armory"), index);
        run("click 9", "click Move Up");
        index = read("kits/library.json");
        assertTrue(index.indexOf("Armory") < index.indexOf("Food"), index);
        assertHas(run("click 9", "click Delete"), "Delete folder 'Armory'?");
        // Cancel returns to Folder Options, so Delete can be clicked again without reopening it.
        assertHas(run("click Cancel"), "screen: Folder Options");
        run("click Delete");
        assertFalse(run("click Yes, delete").contains("Armory"));
        assertFalse(read("kits/library.json").contains("Armory"));
    }

    @Test
    void quickSavesFolderStaysProtectedAndPinned() throws Exception {
        write("presets.json", doc(folder("Quick Saves"), folder("Tools")));
        // Button 7 opens the Quick Saves options, which offer only Export Folder and Back.
        String out = run("join creative", "key I", "click 7");
        assertHas(out, "[1] Export Folder\n  [2] Back\n");
        assertFalse(out.contains("Rename"), out);
        run("click Back", "click 9", "click Move Up", "click 9", "click Rename", "type quick saves", "click Confirm");
        run("click + New Folder", "type QUICK SAVES", "click Confirm");
        String index = read("kits/library.json");
        // Quick Saves stays ahead of Tools in the index even after Tools was moved up.
        assertTrue(index.indexOf("Quick Saves") < index.indexOf("Tools"), index);
        // The lower-case fragment does not match "Quick Saves", so this holds only if the renamed
        // name appears once or not at all.
        assertEquals(index.indexOf("uick saves"), index.lastIndexOf("uick saves"));
        assertHas(run("key I"), "[6] Quick Saves  (0)", "[8] Tools  (0)");
    }
}
