/*
 * Tests loading a kit into the creative inventory. It checks one slot packet per slot, the menu
 * slot each inventory slot maps to, undo, the per-part load options saved in library.json, and
 * server-safe mode.
 */
package dev.altavex.fancykits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class LoadingTest extends GameTest {
    /** The Quick Saves folder with one kit: sword in hotbar 0, arrows in main 9, boots, helmet and shield. */
    static void writeFullKit() throws Exception {
        // 41 inventory slots: hotbar 0-8, main 9-35, armor 36-39 and offhand 40.
        String[] items = new String[41];
        Arrays.fill(items, "");
        items[0] = "diamond_sword";
        items[9] = "arrow";
        items[36] = "diamond_boots";
        items[39] = "diamond_helmet";
        items[40] = "shield";
        write("presets.json", doc(folder("Quick Saves", kit("Full", items))));
    }

    static String packet(int slot, String stack) {
        return "packet: ServerboundSetCreativeModeSlotPacket[slotNum=" + slot + ", itemStack=" + stack + "]";
    }

    @Test
    void loadingCopiesEveryPartWithSlotPacketsAndUndoRestores() throws Exception {
        writeFullKit();
        String out = run("join creative", "give 1 minecraft:stone", "key L");
        // Slot mapping: hotbar 0 to 36, hotbar 1 to 37 (cleared, since the kit leaves it empty),
        // main 9 to 9, boots 36 to 8, helmet 39 to 5, offhand 40 to 45.
        assertHas(out, packet(36, "1 minecraft:diamond_sword"), packet(37, "empty"), packet(9, "1 minecraft:arrow"),
                packet(8, "1 minecraft:diamond_boots"), packet(5, "1 minecraft:diamond_helmet"), packet(45, "1 minecraft:shield"));
        // 41 packets, one per slot, empty slots included; the -1 limit keeps a trailing match
        // counted.
        assertEquals(41, out.split("packet:", -1).length - 1);
        assertEquals("slot 0: 1 minecraft:diamond_sword\nslot 9: 1 minecraft:arrow\nslot 36: 1 minecraft:diamond_boots\n"
                + "slot 39: 1 minecraft:diamond_helmet\nslot 40: 1 minecraft:shield\n", run("inv"));
        assertHas(run("key I", "click Quick Saves  (1)", "click Undo"), "overlay: Restored your previous inventory.");
        assertHas(run("click Back", "click Options", "click Undo last loaded kit", "inv"),
                "Restored your previous inventory.", "slot 1: 1 minecraft:stone\n");
        assertHas(run("leave", "join creative", "key I", "click Options", "click Undo last loaded kit"),
                "overlay: No loaded kit to undo.");
    }

    @Test
    void optionsAreSavedAndOnlyEnabledPartsLoad() throws Exception {
        writeFullKit();
        run("join creative", "key I", "click Options");
        assertHas(run("click Hotbar: ON"), "[1] Hotbar: OFF");
        assertHas(run("click Armor: ON"), "[3] Armor: OFF");
        // The toggles are saved right away in the library index.
        assertHas(read("kits/library.json"), "\"applyHotbar\": false", "\"applyArmor\": false", "\"applyOffhand\": true");
        String out = run("key L");
        // With hotbar and armor off, only main and offhand packets are sent.
        assertHas(out, packet(9, "1 minecraft:arrow"), packet(45, "1 minecraft:shield"));
        assertFalse(out.contains("slotNum=36") || out.contains("slotNum=5,"), out);
        run("click Main Inventory: ON", "click Offhand: ON");
        // With all four parts off, a load sends no packets.
        assertFalse(run("key L").contains("packet:"));
    }

    @Test
    void serverSafeModeLoadsOnlyWithAnIntegratedServer() throws Exception {
        writeFullKit();
        assertHas(run("join creative", "key I", "click Options", "click Server-safe mode: OFF"), "Server-safe mode: ON");
        assertHas(run("key L"), "Loaded Full.");
        // The plain "join creative" counts as an integrated server, and "server" does not.
        assertHas(run("leave", "join creative server", "key L"), "overlay: Server-safe mode blocked kit loading on this server.");
        // The blocked load left the inventory empty.
        assertEquals("", run("inv"));
    }
}
