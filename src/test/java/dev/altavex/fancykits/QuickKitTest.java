/*
 * Tests Quick Save on key K and Quick Load on key L. Quick Save names each kit with the next free
 * number; Quick Load takes the marked kit, else the highest-numbered Quick Kit, else the last kit
 * in Quick Saves. A mark set during a failed save is dropped.
 */
package dev.altavex.fancykits;

import org.junit.jupiter.api.Test;

class QuickKitTest extends GameTest {
    @Test
    void quickSaveStoresTheInventoryAsTheNextQuickKit() throws Exception {
        // Saving works in survival; only loading needs creative.
        assertHas(run("join survival", "give 0 minecraft:diamond_sword", "key K"), "overlay: Saved current inventory to Quick Kit 1.");
        assertHas(run("key K"), "overlay: Saved current inventory to Quick Kit 2.");
        assertHas(read("kits/library.json"), "Quick_Kit_1-", "Quick_Kit_2-");
        assertHas(run("key I", "click Quick Saves  (2)"), "[5] Quick Kit 1", "[7] Quick Kit 2");
    }

    @Test
    void quickSaveNumberPassesTheCounterAndEveryExistingNumber() throws Exception {
        // The counter says 3, but "quick kit 7" exists in another case, so the next number is 8;
        // "Quick Kit x" has no number, and "Quick Saves 2" is a separate folder.
        write("presets.json", "{\"presets\":[{\"name\":\"Quick Saves\",\"nextQuickNumber\":3,\"stages\":["
                + kit("quick kit 7") + "," + kit("Quick Kit x") + "]},{\"name\":\"Quick Saves 2\",\"stages\":[]}]}");
        assertHas(run("join creative", "key K"), "Saved current inventory to Quick Kit 8.");
        // Here the counter, 20, is above the highest number, 7, and wins; deleting library.json
        // makes the legacy file load again.
        write("presets.json", "{\"presets\":[{\"name\":\"Quick Saves\",\"nextQuickNumber\":20,\"stages\":[" + kit("Quick Kit 7") + "]}]}");
        java.nio.file.Files.delete(file("kits/library.json"));
        assertHas(run("leave", "join creative", "key K"), "Saved current inventory to Quick Kit 20.");
    }

    @Test
    void quickLoadTakesTheMarkedKitElseTheHighestQuickSave() throws Exception {
        assertHas(run("join survival", "key L"), "overlay: Creative mode is required to load kits.");
        assertHas(run("leave", "join creative", "key L"), "overlay: No Quick Kit saved yet.");
        // Stone becomes Quick Kit 1 and dirt Quick Kit 2, then the slot is emptied.
        run("give 0 minecraft:stone", "key K", "give 0 minecraft:dirt", "key K", "give 0 empty");
        assertHas(run("key L"), "packet: ServerboundSetCreativeModeSlotPacket[slotNum=36, itemStack=1 minecraft:dirt]",
                "overlay: Loaded Quick Kit 2.");
        // Renaming the newest makes the highest number win, not the last position.
        run("key I", "click Quick Saves  (2)", "click 8", "click Rename", "type Old", "click Confirm");
        assertHas(run("key L"), "Loaded Quick Kit 1.");
        // Button 8 is the options for row 7, the kit renamed Old; the mark beats the numbers.
        run("click 8", "click Set as Quick Kit");
        assertHas(run("key L"), "Loaded Old.");
        assertHas(run("click 8"), "Quick Kit: Selected");
        // Clicking the selected toggle removes the mark, and numbering decides again.
        assertHas(run("click Quick Kit: Selected", "key L"), "Loaded Quick Kit 1.");
    }

    @Test
    void quickLoadFallsBackToTheLastQuickSaveWithoutNumbers() throws Exception {
        // No kit here has a number, so the last one in order is loaded.
        write("presets.json", doc(folder("Quick Saves", kit("First", "stone"), kit("Second", "dirt"))));
        assertHas(run("join creative", "key L"), "Loaded Second.");
    }

    @Test
    void markingAQuickKitIsUndoneWhenTheSaveFails() throws Exception {
        // Quick Kit 1 sits in Tools, not Quick Saves, so it does not count for Quick Load.
        writeUnsavableLibrary(kit("Pick", "diamond_pickaxe") + "," + kit("Quick Kit 1", "stone"));
        run("join creative", "key I", "click Tools  (2)", "click 6");
        assertHas(run("click Set as Quick Kit"), "Could not save kits", "screen: Kit Options");
        assertHas(run("key L"), "No Quick Kit saved yet.");
    }
}
