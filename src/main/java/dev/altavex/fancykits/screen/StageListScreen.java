/*
 * Shows one preset's kits as a filtered, scrollable column of buttons, with a search box and
 * Create, Back and Undo buttons above it. Any change to the search text or the scroll position
 * clears every widget and calls init again, so the layout is always rebuilt from the search and
 * scrollOffset fields rather than adjusted in place. Screens opened from here receive the preset,
 * parent, search and offset, so they can reopen this list in the same state. Loading, capturing
 * and undoing go through InventoryApplier, and each change to the preset is followed by a save
 * through PresetManager.
 */
package dev.altavex.fancykits.screen;

import dev.altavex.fancykits.Data.Preset;
import dev.altavex.fancykits.Data.PresetManager;
import dev.altavex.fancykits.Data.Stage;
import dev.altavex.fancykits.util.InventoryApplier;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class StageListScreen extends Screen {
    private static final int BUTTON_HEIGHT = 20;
    private static final int GAP = 6;

    private final Preset preset;
    private final Screen parent;
    private EditBox searchBox;

    /**
     * search and scrollOffset survive widget rebuilds. maxScrollOffset and empty are recomputed by
     * addKitButtons on every init, and scrolling and rendering read them.
     */
    private String search = "";
    private int scrollOffset = 0;
    private int maxScrollOffset = 0;
    private boolean empty = false;

    public StageListScreen(Preset preset, Screen parent) {
        super(Component.literal(preset.getName() + " - Kits"));
        this.preset = preset;
        this.parent = parent;
    }

    /**
     * Reopens the list where the user left it. A null search becomes empty and a negative offset
     * becomes 0. An offset past the end is clamped later in addKitButtons.
     */
    public StageListScreen(Preset preset, Screen parent, String search, int scrollOffset) {
        this(preset, parent);
        this.search = search == null ? "" : search;
        this.scrollOffset = Math.max(0, scrollOffset);
    }

    @Override
    protected void init() {
        int cx = width / 2;
        int topWidth = Math.min(360, width - 24);
        int topX = cx - topWidth / 2;
        this.searchBox = new EditBox(font, topX, 24, topWidth, BUTTON_HEIGHT, Component.literal("Search kits"));
        this.searchBox.setHint(Component.literal("Search kits..."));
        this.searchBox.setValue(search);
        // Each edit jumps back to the first row and rebuilds the screen. init creates a new search
        // box, so focus must be handed to that new instance.
        this.searchBox.setResponder(text -> {
            this.search = text;
            this.scrollOffset = 0;
            this.clearWidgets();
            this.init();
            this.setInitialFocus(this.searchBox);
        });
        this.addRenderableWidget(searchBox);

        int gap = 8;
        int createW = 120;
        int backW = 70;
        int undoW = 70;
        // The three buttons form one centred row 120 + 8 + 70 + 8 + 70 = 276 wide. On a 400-wide
        // screen rowX is 200 - 138 = 62.
        int rowW = createW + gap + backW + gap + undoW;
        int rowX = cx - rowW / 2;
        addButton("+ Create Kit", rowX, 50, createW, BUTTON_HEIGHT,
                "Save your current inventory as a kit in this folder.", btn ->
                        minecraft.gui.setScreen(new NameInputScreen("What will you name this kit?", "Kit name", name -> {
                            // Runs only after a name is entered. It snapshots the current
                            // inventory into the new stage, appends it, saves, and opens a fresh
                            // list with the same search and offset.
                            Stage stage = new Stage(name);
                            InventoryApplier.capture(stage);
                            preset.addStage(stage);
                            PresetManager.getInstance().save();
                            minecraft.gui.setScreen(new StageListScreen(preset, parent, search, scrollOffset));
                        })));
        addButton("Back", rowX + createW + gap, 50, backW, BUTTON_HEIGHT,
                "Go back to your kit folders.", btn -> minecraft.gui.setScreen(parent));
        addButton("Undo", rowX + createW + gap + backW + gap, 50, undoW, BUTTON_HEIGHT,
                "Restore the inventory you had before the last kit load. Creative mode is required.", btn -> InventoryApplier.undoLast());

        addKitButtons();
    }

    private Button addButton(String label, int x, int y, int w, int h, String tooltip, Button.OnPress action) {
        Button button = Button.builder(Component.literal(label), action)
                .bounds(x, y, w, h)
                .tooltip(Tooltip.create(Component.literal(tooltip)))
                .build();
        addRenderableWidget(button);
        return button;
    }

    private void addKitButtons() {
        // Stores the stage's real position in the preset rather than its position in the filtered
        // list, so the buttons below act on the right stage. Matching is a case-insensitive
        // substring test, and a blank search matches every stage.
        List<Integer> indexes = new ArrayList<>();
        for (int i = 0; i < preset.getStageCount(); i++) {
            if (search.isBlank() || preset.getStage(i).getName().toLowerCase().contains(search.toLowerCase())) {
                indexes.add(i);
            }
        }

        int listTop = 86;
        int listBottom = height - 36;
        int rowHeight = BUTTON_HEIGHT + GAP;
        // For example, with height 240, listBottom is 204, leaving 118 pixels. With rows 26 tall,
        // that gives 4 visible rows, and 10 matches give maxScrollOffset 6. At least one row is
        // kept even on tiny screens.
        int visibleRows = Math.max(1, (listBottom - listTop) / rowHeight);
        maxScrollOffset = Math.max(0, indexes.size() - visibleRows);
        // Pulls back an offset carried in from an earlier screen that now points past the end, for
        // instance after kits were deleted or the filter narrowed.
        scrollOffset = Math.min(scrollOffset, maxScrollOffset);
        empty = preset.getStageCount() == 0;

        int itemWidth = Math.min(322, width - 24);
        // The load button leaves 46 pixels for an 8-pixel gap and the 38-wide options button.
        int buttonWidth = itemWidth - 46;
        int optionsWidth = 38;
        int rowsToShow = Math.min(visibleRows, indexes.size() - scrollOffset);
        // Centres the visible block vertically. With 4 rows the block is 104 tall, the centre is
        // (86 + 204) / 2 = 145, and startY is 145 - 52 = 93. The block never starts above listTop.
        int startY = Math.max(listTop, (listTop + listBottom) / 2 - (rowsToShow * rowHeight) / 2);
        int x = (width - itemWidth) / 2;
        for (int pos = 0; pos < rowsToShow; pos++) {
            int index = indexes.get(scrollOffset + pos);
            Stage stage = preset.getStage(index);
            int y = startY + pos * rowHeight;

            addButton((stage.isQuickLoadSelected() ? "[Quick] " : "") + stage.getName(), x, y, buttonWidth, BUTTON_HEIGHT,
                    "Load this kit into your inventory. Creative mode is required to apply it.", btn -> {
                        // The screen closes only when apply reports success. On failure apply has
                        // already shown its own message, and the list stays open.
                        if (InventoryApplier.apply(stage)) onClose();
                    });
            addButton("⋯", x + buttonWidth + 8, y, optionsWidth, BUTTON_HEIGHT,
                    "More options for this kit.", btn ->
                            minecraft.gui.setScreen(new KitActionsScreen(this, preset, stage, index, parent, search, scrollOffset)));
        }
    }

    /**
     * Moves a stage by one step: it removes the stage and reinserts it at index + direction. So
     * index 2 with direction -1 lands at 1, and the former occupant of 1 shifts to 2. A move past
     * either end does nothing and does not save. The widgets are not rebuilt here.
     */
    public void moveStage(int index, int direction) {
        int to = index + direction;
        if (index < 0 || to < 0 || index >= preset.getStages().size() || to >= preset.getStages().size()) return;
        Stage stage = preset.getStages().remove(index);
        preset.getStages().add(to, stage);
        PresetManager.getInstance().save();
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // With nothing to scroll, the event goes to the default handling.
        if (maxScrollOffset <= 0) return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
        // Moves one row per event whatever the wheel magnitude. A positive vertical amount, wheel
        // up, lowers the offset. The result is clamped to 0..maxScrollOffset, and an unchanged
        // offset falls through to the default handling.
        int next = scrollOffset - (int) Math.signum(verticalAmount);
        next = Math.max(0, Math.min(maxScrollOffset, next));
        if (next != scrollOffset) {
            scrollOffset = next;
            this.clearWidgets();
            this.init();
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        context.centeredText(this.font, this.title, this.width / 2, 10, 0xFFFFFFFF);
        if (empty) {
            context.centeredText(this.font, Component.literal("No kits yet. Click + Create Kit."), this.width / 2, this.height / 2, 0xFFAAAAAA);
        }
        if (maxScrollOffset > 0) {
            // Shows a 1-based position. Offset 0 with maxScrollOffset 6 reads "Scroll 1/7".
            context.text(this.font, Component.literal("Scroll " + (scrollOffset + 1) + "/" + (maxScrollOffset + 1)), this.width - 92, this.height - 24, 0xFFAAAAAA);
        }
        super.extractRenderState(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while this screen is open.
        return false;
    }
}
