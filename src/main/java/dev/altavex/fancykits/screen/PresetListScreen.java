/*
 * Lists the kit folders from `PresetManager`, filtered by the search text and sorted. It shows
 * only the rows that fit, starting at `scrollOffset`. Typing in the search box and scrolling both
 * rebuild every widget with `clearWidgets` and `init`. Child screens either receive this screen as
 * their parent or rebuild a new list from the search text and scroll position passed to them.
 */
package dev.altavex.fancykits.screen;

import dev.altavex.fancykits.Data.Preset;
import dev.altavex.fancykits.Data.PresetManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class PresetListScreen extends Screen {
    private static final int BUTTON_HEIGHT = 20;
    private static final int GAP = 6;

    private EditBox searchBox;
    /**
     * These fields survive rebuilds. `scrollOffset` is the sorted position of the first visible
     * row.
     */
    private String search = "";
    private int scrollOffset = 0;
    /**
     * Recomputed by `addFolderButtons` on every `init`.
     */
    private int maxScrollOffset = 0;
    private boolean emptyMessage = false;

    public PresetListScreen() {
        super(Component.literal("Fancy Kits - Kit Folders"));
    }

    public PresetListScreen(String search, int scrollOffset) {
        this();
        this.search = search == null ? "" : search;
        // A negative offset is clamped here. A value that is too large is clamped later, once the
        // number of matches is known.
        this.scrollOffset = Math.max(0, scrollOffset);
    }

    @Override
    protected void init() {
        int cx = width / 2;
        int topWidth = Math.min(420, width - 24);
        int topX = cx - topWidth / 2;

        searchBox = new EditBox(font, topX, 24, topWidth, BUTTON_HEIGHT, Component.literal("Search folders"));
        searchBox.setHint(Component.literal("Search kit folders..."));
        searchBox.setValue(search);
        // The responder is set after `setValue`, so prefilling the box cannot trigger it. Each
        // keystroke resets scrolling to the top and rebuilds the screen. It then refocuses the
        // newly created search box, because the old one is discarded.
        searchBox.setResponder(text -> {
            search = text;
            scrollOffset = 0;
            clearWidgets();
            init();
            setInitialFocus(searchBox);
        });
        addRenderableWidget(searchBox);

        int rowY = 50;
        int createW = 120;
        int importW = 55;
        int exportW = 55;
        int optionsW = 60;
        // 120 + 55 + 55 + 60 + 3 × 6 = 308, so `rowX` centers the toolbar.
        int rowW = createW + GAP + importW + GAP + exportW + GAP + optionsW;
        int rowX = cx - rowW / 2;

        addButton("+ New Folder", rowX, rowY, createW, BUTTON_HEIGHT, "Create a clean folder for your saved kits.",
                btn -> minecraft.gui.setScreen(new NameInputScreen("What will you name this kit folder?", "Kit folder name", name -> {
                    PresetManager.getInstance().addPreset(name);
                    // Reopens the list with the same search and scroll position.
                    minecraft.gui.setScreen(new PresetListScreen(search, scrollOffset));
                })));

        addButton("Import", rowX + createW + GAP, rowY, importW, BUTTON_HEIGHT,
                "Import kits from a JSON file without replacing existing kits.",
                btn -> minecraft.gui.setScreen(new KitFileScreen(this, null, "kits")));

        addButton("Export", rowX + createW + GAP + importW + GAP, rowY, exportW, BUTTON_HEIGHT,
                "Export all kit folders for backups or sharing.",
                btn -> minecraft.gui.setScreen(new KitFileScreen(this, PresetManager.getInstance().getPresets(), "all-kits")));

        addButton("Options", rowX + createW + GAP + importW + GAP + exportW + GAP, rowY, optionsW, BUTTON_HEIGHT,
                "Open save/load toggles and Fancy Kits settings.",
                btn -> minecraft.gui.setScreen(new PresetOptionsScreen(this)));

        addFolderButtons();

        addButton("Close", cx - 50, height - 28, 100, BUTTON_HEIGHT, "Close Fancy Kits.", btn -> onClose());
    }

    private Button addButton(String label, int x, int y, int w, int h, String tooltip, Button.OnPress action) {
        Button button = Button.builder(Component.literal(label), action)
                .bounds(x, y, w, h)
                .tooltip(Tooltip.create(Component.literal(tooltip)))
                .build();
        addRenderableWidget(button);
        return button;
    }

    private void addFolderButtons() {
        List<Preset> all = PresetManager.getInstance().getPresets();
        List<Integer> indexes = new ArrayList<>();

        for (int i = 0; i < all.size(); i++) {
            // Matching is a case-insensitive substring test, and a blank search matches
            // everything. `indexes` holds positions in `getPresets`, so each row keeps its
            // original index.
            if (search.isBlank() || all.get(i).getName().toLowerCase().contains(search.toLowerCase())) {
                indexes.add(i);
            }
        }

        // Quick-save folders come first, then favorites, then names ignoring case.
        indexes.sort((a, b) -> {
            Preset pa = all.get(a);
            Preset pb = all.get(b);
            if (pa.isQuickSaves() != pb.isQuickSaves()) return pa.isQuickSaves() ? -1 : 1;
            if (pa.isFavorite() != pb.isFavorite()) return pa.isFavorite() ? -1 : 1;
            return pa.getName().compareToIgnoreCase(pb.getName());
        });

        int listTop = 86;
        int listBottom = height - 38;
        int rowHeight = BUTTON_HEIGHT + GAP;
        // For example, height 300 gives a bottom of 262 and (262 − 86) / 26 = 6 rows. There is
        // always at least 1 row.
        int visibleRows = Math.max(1, (listBottom - listTop) / rowHeight);
        // With 10 matches and 6 visible rows, the offset can reach 4. A saved offset above that is
        // clamped.
        maxScrollOffset = Math.max(0, indexes.size() - visibleRows);
        scrollOffset = Math.min(scrollOffset, maxScrollOffset);
        emptyMessage = all.isEmpty();

        int itemWidth = Math.min(322, width - 24);
        // Leaves 46 pixels for the 8-pixel gap and the 38-wide options button.
        int buttonWidth = itemWidth - 46;
        int optionsWidth = 38;
        int rowsToShow = Math.min(visibleRows, indexes.size() - scrollOffset);
        // Centers the visible rows in the list area but never above `listTop`. For example, 2 rows
        // with a bottom of 262 start at 174 − 26 = 148.
        int startY = Math.max(listTop, (listTop + listBottom) / 2 - (rowsToShow * rowHeight) / 2);
        int x = (width - itemWidth) / 2;

        for (int pos = 0; pos < rowsToShow; pos++) {
            int index = indexes.get(scrollOffset + pos);
            Preset preset = all.get(index);
            int y = startY + pos * rowHeight;
            addFolderRow(preset, index, x, y, buttonWidth, optionsWidth);
        }
    }

    private void addFolderRow(Preset preset, int index, int x, int y, int buttonWidth, int optionsWidth) {
        // For example, "★ PvP  (3)" for a favorite with 3 stages.
        String label = (preset.isFavorite() ? "★ " : "") + preset.getName() + "  (" + preset.getStageCount() + ")";
        addButton(label, x, y, buttonWidth, BUTTON_HEIGHT, "Open this kit folder.",
                btn -> minecraft.gui.setScreen(new StageListScreen(preset, this)));
        addButton("⋯", x + buttonWidth + 8, y, optionsWidth, BUTTON_HEIGHT, "More options for this folder.",
                btn -> minecraft.gui.setScreen(new FolderActionsScreen(this, preset, index, search, scrollOffset)));
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // With nothing to scroll, the default handling is used.
        if (maxScrollOffset <= 0) return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
        // Moves one row per scroll event whatever its size. A positive amount, scrolling up, moves
        // toward the top.
        int next = scrollOffset - (int) Math.signum(verticalAmount);
        next = Math.max(0, Math.min(maxScrollOffset, next));
        if (next != scrollOffset) {
            scrollOffset = next;
            // Rebuilds the screen so the newly visible rows get their buttons.
            clearWidgets();
            init();
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        context.centeredText(font, title, width / 2, 10, 0xFFFFFFFF);

        // Shown only when there are no folders, not when the search matches nothing.
        if (emptyMessage) {
            context.centeredText(font,
                    Component.literal("No kit folders yet. Click + Create Kit Folder."),
                    width / 2, height / 2, 0xFFAAAAAA);
        }

        if (maxScrollOffset > 0) {
            // Shown 1-based. Offset 0 with a maximum of 4 reads "Scroll 1/5".
            context.text(font, Component.literal("Scroll " + (scrollOffset + 1) + "/" + (maxScrollOffset + 1)),
                    width - 92, height - 24, 0xFFAAAAAA);
        }

        super.extractRenderState(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
