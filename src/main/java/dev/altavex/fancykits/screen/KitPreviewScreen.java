/*
 * Draws a fixed 300×208 panel that shows every slot of one `Stage`, reading each item through
 * `stage.getSlot`. Nothing on the screen changes the stage or the player. Each slot shows its
 * item, stack decorations and a tooltip on hover. Back returns to the parent screen.
 */
package dev.altavex.fancykits.screen;

import dev.altavex.fancykits.Data.Stage;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** Read-only preview of a stage's slots. It never applies the stage. */
public class KitPreviewScreen extends Screen {
    private final Screen parent;
    private final Stage stage;

    public KitPreviewScreen(Screen parent, Stage stage) {
        super(Component.literal("Kit Preview"));
        this.parent = parent;
        this.stage = stage;
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.literal("Back"), btn -> onClose())
                .bounds(width / 2 - 50, panelTop() + 180, 100, 20).build());
    }

    private int panelTop() {
        // Centers the 208-pixel panel vertically, with at least 8 pixels above it.
        return Math.max(8, (height - 208) / 2);
    }

    @Override
    public void onClose() {
        minecraft.gui.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        // The width is a fixed 300 with no clamping, unlike the file screen.
        int left = (width - 300) / 2, top = panelTop();
        g.fill(0, 0, width, height, 0x98000000);
        g.fill(left + 3, top + 3, left + 303, top + 211, 0x55000000);
        g.fill(left, top, left + 300, top + 208, 0xFF20252D);
        g.outline(left, top, 300, 208, 0xFF596473);
        g.centeredText(font, title, width / 2, top + 10, 0xFFFFFFFF);
        g.centeredText(font, font.plainSubstrByWidth(stage.getName(), 276), width / 2, top + 24, 0xFFB5C8DF);
        g.fill(left + 12, top + 38, left + 288, top + 39, 0xFF394451);

        int inventoryX = left + 69, slotsY = top + 58;
        g.text(font, "Inventory", inventoryX, top + 44, 0xFFD6DCE5);
        // Main inventory indexes run row by row from 9 to 35. For example, row 1, column 4 gives 9
        // + 9 + 4 = 22.
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                slot(g, 9 + row * 9 + col, inventoryX + col * 18, slotsY + row * 18, mouseX, mouseY);
        g.text(font, "Hotbar", inventoryX, top + 122, 0xFFD6DCE5);
        for (int col = 0; col < 9; col++) {
            // Hotbar indexes 0–8 are labelled 1–9 underneath.
            slot(g, col, inventoryX + col * 18, top + 136, mouseX, mouseY);
            g.centeredText(font, Integer.toString(col + 1),
                    inventoryX + col * 18 + 9, top + 158, 0xFF8F9BAC);
        }

        g.centeredText(font, "Armor", left + 30, top + 44, 0xFFD6DCE5);
        // Armor is drawn from index 39 at the top down to 36 at the bottom.
        for (int row = 0; row < 4; row++) slot(g, 39 - row, left + 21, slotsY + row * 18, mouseX, mouseY);
        g.centeredText(font, "Offhand", left + 270, top + 44, 0xFFD6DCE5);
        // Index 40 is the offhand.
        slot(g, 40, left + 261, slotsY, mouseX, mouseY);
        super.extractRenderState(g, mouseX, mouseY, delta);
    }

    private void slot(GuiGraphicsExtractor g, int index, int x, int y,
                      int mouseX, int mouseY) {
        // The hover box is half-open, so adjacent slots never both highlight.
        boolean hovered = mouseX >= x && mouseX < x + 18 && mouseY >= y && mouseY < y + 18;
        g.fill(x, y, x + 18, y + 18, 0xFF10151B);
        g.outline(x, y, 18, 18, hovered ? 0xFFBCD5F5 : 0xFF444E5B);
        g.fill(x + 1, y + 1, x + 17, y + 2, 0xFF080D12);
        if (hovered) g.fill(x + 1, y + 1, x + 17, y + 17, 0xFF37475B);
        ItemStack stack = stage.getSlot(index);
        g.item(stack, x + 1, y + 1);
        g.itemDecorations(font, stack, x + 1, y + 1);
        // The tooltip appears only for a hovered slot that holds an item.
        if (hovered && !stack.isEmpty()) g.setTooltipForNextFrame(font, stack, mouseX, mouseY);
    }
}
