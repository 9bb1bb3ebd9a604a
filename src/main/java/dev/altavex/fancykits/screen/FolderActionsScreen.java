/*
 * Options menu for one kit folder. Each button edits the folder through the shared PresetManager
 * and then returns by building a new PresetListScreen with the search text and scroll offset this
 * screen was opened with. The quick-saves folder is offered only export and back. The folder's
 * list index is fixed at construction, so move and delete act on that position.
 */
package dev.altavex.fancykits.screen;

import dev.altavex.fancykits.Data.Preset;
import dev.altavex.fancykits.Data.PresetManager;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class FolderActionsScreen extends Screen {
    private static final int BUTTON_HEIGHT = 20;

    private final Screen parent;
    private final Preset preset;
    /**
     * Position in the manager's list; movePreset and removePreset take this index, not the Preset
     * object.
     */
    private final int index;
    /**
     * Passed back to the new list screen so the user's filter and scroll position survive.
     */
    private final String search;
    private final int scrollOffset;

    public FolderActionsScreen(Screen parent, Preset preset, int index, String search,
            int scrollOffset) {
        super(Component.literal("Folder Options"));
        this.parent = parent;
        this.preset = preset;
        this.index = index;
        this.search = search;
        this.scrollOffset = scrollOffset;
    }

    @Override
    protected void init() {
        int cx = this.width / 2;
        int y = this.height / 2 - 62;
        // Quick-saves folder: favoriting, renaming, moving and deleting are not offered.
        if (preset.isQuickSaves()) {
            addButton("Export Folder", cx - 80, y + 26, 160, BUTTON_HEIGHT,
                    "Export your quick saves.", btn -> minecraft.gui.setScreen(
                            new KitFileScreen(this, List.of(preset), preset.getName())));
            addButton("Back", cx - 50, y + 58, 100, BUTTON_HEIGHT,
                    "Return to kit folders.", btn -> back());
            return;
        }
        addButton(preset.isFavorite() ? "Unfavorite" : "Favorite", cx - 80, y, 160,
                BUTTON_HEIGHT, "Pin or unpin this folder near the top.", btn -> {
            preset.setFavorite(!preset.isFavorite());
            // The toggle is saved at once, before returning to the list.
            PresetManager.getInstance().save();
            back();
        });
        addButton("Rename", cx - 80, y + 26, 160, BUTTON_HEIGHT, "Rename this kit folder.",
                btn -> minecraft.gui.setScreen(new NameInputScreen("Rename this kit folder",
                preset.getName(), name -> {
                    preset.setName(name);
                    PresetManager.getInstance().save();
                    back();
                })));
        addButton("Move Up", cx - 80, y + 52, 76, BUTTON_HEIGHT,
                "Move this folder up one spot.", btn -> {
            // A delta of -1 or 1 shifts the folder one place; what happens at the ends is up to
            // movePreset.
            PresetManager.getInstance().movePreset(index, -1);
            back();
        });
        addButton("Move Down", cx + 4, y + 52, 76, BUTTON_HEIGHT,
                "Move this folder down one spot.", btn -> {
            PresetManager.getInstance().movePreset(index, 1);
            back();
        });
        addButton("Delete", cx - 80, y + 78, 160, BUTTON_HEIGHT,
                "Delete this folder and all kits inside it.", btn ->
                minecraft.gui.setScreen(new ConfirmScreen(this,
                        "Delete folder '" + preset.getName() + "'?", () -> {
                    PresetManager.getInstance()
                            .removePreset(index);
                    back();
                })));
        addButton("Export Folder", cx - 80, y + 104, 160, BUTTON_HEIGHT,
                "Export this folder and every kit inside it.", btn ->
                minecraft.gui.setScreen(
                        new KitFileScreen(this, List.of(preset), preset.getName())));
        addButton("Back", cx - 50, y + 130, 100, BUTTON_HEIGHT,
                "Return to your kit folders.", btn -> back());
    }

    /**
     * Always builds a new list screen, so the list shows any rename, move or delete just made.
     */
    private void back() {
        minecraft.gui.setScreen(new PresetListScreen(search, scrollOffset));
    }

    /**
     * Shared helper that gives every button its bounds and a tooltip.
     */
    private void addButton(String label, int x, int y, int w, int h, String tooltip,
            Button.OnPress action) {
        addRenderableWidget(Button.builder(Component.literal(label), action)
                .bounds(x, y, w, h)
                .tooltip(Tooltip.create(Component.literal(tooltip)))
                .build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // The heading sits 30 pixels above the first button row.
        context.centeredText(this.font, Component.literal("Options for " + preset.getName()),
                this.width / 2, this.height / 2 - 92, 0xFFFFFFFF);
        super.extractRenderState(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
