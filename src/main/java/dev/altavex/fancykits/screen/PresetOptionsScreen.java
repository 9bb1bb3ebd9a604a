/*
 * Shows the `PresetManager` options as on/off buttons. Each click writes the flipped value and
 * then opens a new instance of this screen, so every label re-reads the current settings. The undo
 * button calls `InventoryApplier.undoLast`, and Back returns to the parent.
 */
package dev.altavex.fancykits.screen;

import dev.altavex.fancykits.Data.PresetManager;
import dev.altavex.fancykits.util.InventoryApplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class PresetOptionsScreen extends Screen {
    private final Screen parent;

    public PresetOptionsScreen(Screen parent) {
        super(Component.literal("Fancy Kits Options"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Values are read only once, while the buttons are built. The labels stay correct because
        // every toggle rebuilds the screen.
        PresetManager m = PresetManager.getInstance();
        int x = width / 2 - 100;
        int y = 48;

        addToggle("Hotbar", m.isApplyHotbar(), v -> m.setApplyHotbar(v), x, y, "Save and load your hotbar slots.");
        y += 24;
        addToggle("Main Inventory", m.isApplyMainInventory(), v -> m.setApplyMainInventory(v), x, y, "Save and load the main inventory area.");
        y += 24;
        addToggle("Armor", m.isApplyArmor(), v -> m.setApplyArmor(v), x, y, "Save and load armor slots.");
        y += 24;
        addToggle("Offhand", m.isApplyOffhand(), v -> m.setApplyOffhand(v), x, y, "Save and load the offhand slot.");
        y += 24;
        addToggle("Server-safe mode", m.isServerSafeMode(), v -> m.setServerSafeMode(v), x, y, "Adds safer behavior for multiplayer/server use.");
        y += 24;

        // Calls the undo directly, and the screen shows no result.
        addRenderableWidget(Button.builder(Component.literal("Undo last loaded kit"), btn -> InventoryApplier.undoLast())
                .bounds(x, y, 200, 20)
                .tooltip(Tooltip.create(Component.literal("Restore the inventory you had before loading a kit.")))
                .build());

        addRenderableWidget(Button.builder(Component.literal("Back"), btn -> minecraft.gui.setScreen(parent))
                .bounds(x + 50, height - 32, 100, 20)
                .tooltip(Tooltip.create(Component.literal("Return to the kit folder list.")))
                .build());
    }

    /**
     * The captured `value` is the state when the screen was built. A click stores its opposite,
     * then reopens with the same parent so Back still returns there.
     */
    private void addToggle(String name, boolean value, Setter setter, int x, int y, String tooltip) {
        addRenderableWidget(Button.builder(
                Component.literal(name + ": " + (value ? "ON" : "OFF")),
                btn -> {
                    setter.set(!value);
                    minecraft.gui.setScreen(new PresetOptionsScreen(parent));
                }
        ).bounds(x, y, 200, 20)
                .tooltip(Tooltip.create(Component.literal(tooltip)))
                .build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        context.centeredText(font, title, width / 2, 18, 0xFFFFFFFF);
        super.extractRenderState(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Lets each toggle take its setter as a lambda that accepts a boolean.
     */
    private interface Setter {
        void set(boolean value);
    }
}
