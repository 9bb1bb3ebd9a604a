/*
 * Tests the kit list inside one folder: the [Quick] mark, search, scrolling, creating a kit from
 * the inventory, loading by clicking, and the Kit Options actions. The preview test reads the item
 * positions the screen prints, then renders through GuiGraphicsExtractor with the mouse at given
 * points to check tooltips.
 */
package dev.altavex.fancykits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.junit.jupiter.api.Test;

class KitListTest extends GameTest {
    @Test
    void kitListMarksSearchesScrollsCreatesAndLoads() throws Exception {
        // Six kits are written, and Bow alone carries the quick-load mark.
        write("presets.json", doc(folder("Tools", kit("Axe", "stone"), "{\"name\":\"Bow\",\"quickLoadSelected\":true,\"items\":[]}",
                kit("Cake"), kit("Dirt"), kit("Egg"), kit("Fish"))));
        String out = run("join creative", "key I", "click Tools  (6)");
        // Kit rows start at button 5, each followed by its options button.
        assertHas(out, "screen: Tools - Kits", "[5] Axe", "[7] [Quick] Bow", "Scroll 1/3");
        // One step down moves Bow to the top row.
        assertHas(run("scroll -1"), "Scroll 2/3", "[5] [Quick] Bow");
        run("click 1");
        // Only Cake matches "ca"; [6] is its options button.
        assertHas(run("type ca"), "[5] Cake\n  [6] ⋯\n");
        assertFalse(run("type zzz").contains("No kits yet"));
        // A bare "type " clears the search before a kit is made from an inventory holding the
        // sword.
        run("type ", "give 0 minecraft:diamond_sword", "click + Create Kit", "type New", "click Confirm");
        assertHas(read("kits/library.json"), "New-");
        assertHas(run("click Back"), "Tools  (7)");
        // Slot 0 is emptied so that loading Axe shows up in it.
        run("click Tools  (7)", "give 0 empty");
        out = run("click Axe");
        // Hotbar slot 0 travels as menu slot 36 in the creative packet.
        assertHas(out, "slotNum=36, itemStack=1 minecraft:stone");
        // No screen title is printed after the kit click.
        assertFalse(out.contains("screen:"), out);
        assertHas(run("inv"), "slot 0: 1 minecraft:stone");
        // In survival the load is refused and the kit list stays open.
        assertHas(run("leave", "join survival", "key I", "click Tools  (7)", "click Axe"),
                "Creative mode is required to load kits.", "screen: Tools - Kits");
    }

    @Test
    void kitOptionsUpdateRenameMoveAndDelete() throws Exception {
        write("presets.json", doc(folder("Tools", kit("A", "stone"), kit("B", "dirt"))));
        run("join creative", "give 0 minecraft:diamond_sword", "key I", "click Tools  (2)");
        // Update asks for confirmation before replacing A's contents.
        assertHas(run("click 6", "click Update From Inventory"),
                "Replace the saved contents of 'A' with", "[1] Replace Kit");
        assertHas(run("click Replace Kit"), "screen: Tools - Kits");
        // Loading A after clearing slot 0 brings back the sword, so the replace stored it.
        assertHas(run("give 0 empty", "click 6", "click Load Kit", "inv"), "slot 0: 1 minecraft:diamond_sword");
        // Loading left the screen, so the list is reopened.
        run("key I", "click Tools  (2)");
        assertHas(run("click 6", "click Rename"), "text box \"A\"");
        assertHas(run("type Z", "click Confirm"), "[5] Z");
        assertHas(run("click 6", "click Move Down"), "[5] B", "[7] Z");
        // Z now sits at row 7, so 8 is its options button.
        assertHas(run("click 8", "click Move Up"), "[5] Z", "[7] B");
        assertHas(run("click 6", "click Delete"), "Delete kit 'Z'?");
        String out = run("click Yes, delete");
        assertHas(out, "[5] B");
        assertFalse(out.contains("[7]"), out);
        // The deleted kit's file is gone from the index.
        assertFalse(read("kits/library.json").contains("Z-"));
    }

    @Test
    void previewShowsEverySlotInItsPlaceWithATooltip() {
        // Items go into main 9, hotbar 0, helmet 39, boots 36 and offhand 40, and key K saves them
        // as Quick Kit 1 before it is previewed.
        run("join creative", "give 9 minecraft:arrow 64", "give 0 minecraft:diamond_sword", "give 39 minecraft:diamond_helmet",
                "give 36 minecraft:diamond_boots", "give 40 minecraft:shield", "key K", "key I", "click Quick Saves  (1)", "click 6");
        String out = run("click Preview");
        Matcher items = Pattern.compile("item (.+) at (\\d+),(\\d+)").matcher(out);
        StringBuilder order = new StringBuilder();
        int shieldX = 0, shieldY = 0;
        // The loop keeps the last coordinates, which belong to the shield, the last item drawn.
        while (items.find()) {
            order.append(items.group(1)).append(';');
            shieldX = Integer.parseInt(items.group(2));
            shieldY = Integer.parseInt(items.group(3));
        }
        // Drawing order is main inventory, then hotbar, helmet before boots, then offhand.
        assertEquals("64 minecraft:arrow;1 minecraft:diamond_sword;1 minecraft:diamond_helmet;1 minecraft:diamond_boots;"
                + "1 minecraft:shield;", order.toString());
        assertHas(out, "Quick Kit 1", "Hotbar", "Armor", "Offhand");
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        // Two pixels into the shield's slot gives exactly one tooltip.
        Minecraft.getInstance().gui.screen().extractRenderState(graphics, shieldX + 2, shieldY + 2, 0);
        assertEquals(1, graphics.drawn.stream().filter(line -> line.equals("tooltip 1 minecraft:shield")).count());
        graphics.drawn.clear();
        // Twenty pixels below the shield's corner, no tooltip is drawn.
        Minecraft.getInstance().gui.screen().extractRenderState(graphics, shieldX + 2, shieldY + 20, 0);
        assertFalse(graphics.drawn.stream().anyMatch(line -> line.startsWith("tooltip")));
        assertHas(run("click Back"), "screen: Kit Options");
    }
}
