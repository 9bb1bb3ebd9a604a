/*
 * Tests kit import and export on the folder screen. The fake zenity chooser answers from the file
 * that answer writes, and drop hands files straight to the open screen. The tests cover the three
 * accepted file shapes, renaming on name clashes, an import that fails as a whole with the bad
 * file named, chooser errors, a world change during a wait, and exports that never overwrite a
 * file.
 */
package dev.altavex.fancykits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class KitFileTest extends GameTest {
    @Test
    void importReadsEveryShapeAndRenamesClashes() throws Exception {
        write("presets.json", doc(folder("Tools", kit("Axe", "stone"))));
        // a.json is a full document with a folder that differs from Tools only in case, plus its
        // own Quick Saves; b.json is one folder with a padded name; c.json is one bare kit.
        write("imports/a.json", doc(folder("tools", "{\"name\":\"Marked\",\"quickLoadSelected\":true,\"items\":[]}"),
                folder("Quick Saves", kit("Quick Kit 9", "dirt"))));
        write("imports/b.json", folder("  Tools  ", kit("Bow", "bow")));
        write("imports/c.json", kit("Solo", "torch"));
        answer(file("imports/a.json").toString(), file("imports/b.json").toString(), file("imports/c.json").toString());
        run("join creative", "key I", "click Import");
        // The four kits are Marked, Quick Kit 9, Bow and Solo.
        assertHas(run("wait"), "Imported 4 kits from 3 files.");
        // The imported Quick Saves does not merge into the pinned one, which stays empty; the bare
        // kit goes to Imported Kits.
        assertHas(run("click Done"), "Quick Saves  (0)", "Imported Kits  (1)");
        // Clashes get a suffix: "tools" becomes (2), and the trimmed "Tools" becomes (3). Kit
        // files take the kit name with spaces as underscores, followed by a dash.
        assertHas(read("kits/library.json"), "\"Quick Saves (Imported)\"", "\"Tools\"", "\"tools (2)\"", "\"Tools (3)\"",
                "Solo-", "Bow-", "Marked-", "Quick_Kit_9-");
        // Quick Load uses neither the imported mark nor Quick Kit 9, which now sits outside Quick
        // Saves.
        assertHas(run("key L"), "No Quick Kit saved yet.");
    }

    @Test
    void oneBadFileAbortsTheWholeImport() throws Exception {
        write("imports/good.json", kit("Solo", "torch"));
        // Each case pairs bad file content with the expected message; 42 stones pass the 41-slot
        // limit, and a count of 100 is out of range.
        String[][] cases = {
                {"[1]", "The file does not hold a JSON object."},
                {"{oops", "The file is not valid JSON"},
                {"{\"foo\":1}", "Not a Fancy Kits kit file."},
                {kit("   ", "stone"), "Kit names must be 1–128 characters."},
                {kit("Big", java.util.Collections.nCopies(42, "stone").toArray(new String[0])), "A kit must contain at most 41 inventory slots."},
                {kit("Odd", "nope"), "Invalid kit data: Unknown item: minecraft:nope"},
                {"{\"name\":\"Lots\",\"items\":[{\"id\":\"minecraft:stone\",\"count\":100}]}", "Invalid kit data: Count must be 1-99"}};
        run("join creative", "key I", "click Import", "wait");
        for (String[] bad : cases) {
            write("imports/bad.json", bad[0]);
            // good.json comes first, yet the message names only bad.json, and nothing from the
            // drop is kept.
            assertHas(run("drop " + file("imports/good.json") + " " + file("imports/bad.json")),
                    "Could not transfer kits: bad.json: " + bad[1]);
        }
        write("imports/bad.json", "{\"presets\":[]}");
        assertHas(run("drop " + file("imports/bad.json")), "The file contains no kit folders.");
        // None of the failed drops left a kit behind, so no Imported Kits folder appears.
        assertFalse(run("click Done").contains("Imported Kits"));
        // One kit and one file use the singular wording.
        assertHas(run("click Import", "wait", "drop " + file("imports/good.json")), "Imported 1 kit from 1 file.");
    }

    @Test
    void chooserErrorsAndWorldChangesAreShown() throws Exception {
        // "error" makes the fake chooser exit with code 2, and the screen then offers to choose
        // again as button 1.
        answer("error");
        run("join creative", "key I", "click Import");
        assertHas(run("wait"), "File chooser error: Could not run zenity: exit code 2", "[1] Choose Kit Files…\n");
        write("imports/good.json", kit("Solo", "torch"));
        answer(file("imports/good.json").toString());
        // Rejoining while the chooser is open makes the following wait report the change instead
        // of importing.
        run("click Choose Kit Files…", "join creative");
        assertHas(run("wait"), "The world changed.");
        // Only Quick Saves is listed, so the kit was not imported.
        assertHas(run("leave", "join creative", "key I"), "Quick Saves  (0)\n  [7] ⋯\n  [8] Close");
    }

    @Test
    void exportWritesOneDocumentAndNeverOverwrites() throws Exception {
        // Names with a space, ! and # test how export file names are made.
        write("presets.json", doc(folder("Nether Run!", kit("PvP #1", "bow"), kit("Other", "stone"))));
        run("join creative", "key I", "click Export");
        // No answer file was written, and the export is named all-kits.json.
        assertHas(run("wait"), "Exported all-kits.json");
        String all = read("exports/all-kits.json");
        assertHas(all, "\"Quick Saves\"", "\"Nether Run!\"", "\"PvP #1\"", "minecraft:bow");
        // Picking the same file again is refused, and the next line checks that its contents are
        // unchanged.
        assertHas(run("click Choose Save Location…", "wait"), "That file already exists. Choose a new filename.");
        assertEquals(all, read("exports/all-kits.json"));
        // A chosen path with no extension is saved with .json added.
        answer(file("exports/backup").toString());
        assertHas(run("click Choose Save Location…", "wait"), "Exported backup.json");
        answer(GAME.resolve("nowhere/x.json").toString());
        assertHas(run("click Choose Save Location…", "wait"), "The destination folder does");
        assertHas(run("drop " + file("exports/backup.json")), "The destination folder does");
        answer();
        // With the answer file gone, the next exports fall back to default names.
        Files.delete(GAME.resolve("zenity-answer"));
        run("click Done", "click 9", "click Export Folder", "wait");
        // A space, ! and # each become one underscore, as "PvP #1" shows with PvP__1.
        String folder = read("exports/Nether_Run_.json");
        assertHas(folder, "\"Nether Run!\"", "\"PvP #1\"", "\"Other\"");
        assertFalse(folder.contains("Quick Saves"));
        // A single-kit export keeps the kit's folder name but only that kit.
        run("esc", "click Back", "click Nether Run!  (2)", "click 6", "click Export", "wait");
        String single = read("exports/PvP__1.json");
        assertHas(single, "\"Nether Run!\"", "\"PvP #1\"");
        assertFalse(single.contains("Other"));
        assertTrue(run("click Done").contains("screen: Kit Options"));
    }
}
