/*
 * Options menu for one kit inside a folder. Edits go through the Stage and Preset objects passed
 * in, are saved through PresetManager, and return by building a new StageListScreen with the
 * folder, its parent and the remembered search and scroll. Actions that report success (applying,
 * updating from the inventory and choosing the quick-load kit) leave the screen only when the call
 * returns true.
 */
package dev.altavex.fancykits.screen;

import dev.altavex.fancykits.Data.Preset;
import dev.altavex.fancykits.Data.PresetManager;
import dev.altavex.fancykits.Data.Stage;
import dev.altavex.fancykits.util.InventoryApplier;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class KitActionsScreen extends Screen {
    private static final int BUTTON_HEIGHT = 20;

    private final Screen parentScreen;
    private final Preset preset;
    private final Stage stage;
    /**
     * Position of the kit in the folder's stage list; reordering and deletion use this index, not
     * the Stage.
     */
    private final int index;
    /**
     * Handed to every new StageListScreen so its own back button still reaches the folder list.
     */
    private final Screen folderParent;
    private final String search;
    private final int scrollOffset;

    public KitActionsScreen(Screen parentScreen, Preset preset, Stage stage, int index,
            Screen folderParent, String search, int scrollOffset) {
        super(Component.literal("Kit Options"));
        this.parentScreen = parentScreen;
        this.preset = preset;
        this.stage = stage;
        this.index = index;
        this.folderParent = folderParent;
        this.search = search;
        this.scrollOffset = scrollOffset;
    }

    @Override
    protected void init() {
        int cx = this.width / 2;
        // The buttons span 192 pixels from y; the minimum of 30 keeps the top button and the
        // heading on screen in short windows.
        int y = Math.max(30, this.height / 2 - 95);
        addButton("Load Kit", cx - 80, y, 160, BUTTON_HEIGHT,
                "Load this kit into your inventory. Creative mode is required to apply it.",
                btn -> {
                    // Leaves through onClose only when the kit was applied; otherwise the menu
                    // stays open.
                    if (InventoryApplier.apply(stage))
                        onClose();
                });
        addButton("Preview", cx - 80, y + 24, 160, BUTTON_HEIGHT,
                "Preview the items saved inside this kit.", btn ->
                minecraft.gui.setScreen(new KitPreviewScreen(this, stage)));
        addButton("Update From Inventory", cx - 80, y + 48, 160, BUTTON_HEIGHT,
                "Overwrite this kit using your current inventory. Saving works outside creative too.",
                btn -> minecraft.gui.setScreen(new ConfirmScreen(this,
                        "Replace the saved contents of '" + stage.getName()
                                + "' with your current inventory?",
                        "Replace Kit", () -> {
                            // The overwrite runs only after confirmation and returns to the folder
                            // only when the update reports success.
                            if (InventoryApplier.updateSavedKit(stage))
                                back();
                        })));
        addButton("Rename", cx - 80, y + 72, 160, BUTTON_HEIGHT,
                "Rename this kit.", btn ->
                minecraft.gui.setScreen(new NameInputScreen("Rename this kit", stage.getName(),
                name -> {
                    stage.setName(name);
                    PresetManager.getInstance().save();
                    back();
                })));
        addButton("Move Up", cx - 80, y + 96, 76, BUTTON_HEIGHT,
                "Move this kit up one spot.", btn -> {
            // A temporary StageListScreen is created only to run its moveStage on this folder;
            // back then shows a new one.
            new StageListScreen(preset, folderParent)
                    .moveStage(index, -1);
            back();
        });
        addButton("Move Down", cx + 4, y + 96, 76, BUTTON_HEIGHT,
                "Move this kit down one spot.", btn -> {
            new StageListScreen(preset, folderParent)
                    .moveStage(index, 1);
            back();
        });
        addButton("Delete", cx - 80, y + 120, 76, BUTTON_HEIGHT,
                "Delete this kit.", btn ->
                minecraft.gui.setScreen(new ConfirmScreen(this,
                        "Delete kit '" + stage.getName() + "'?", () -> {
                    // Removes the kit by index and saves at once.
                    preset.removeStage(index);
                    PresetManager.getInstance().save();
                    back();
                })));
        addButton("Export", cx + 4, y + 120, 76, BUTTON_HEIGHT,
                "Export just this kit to a portable JSON file.", btn -> {
            // The export gets a temporary one-kit folder named after the real folder and holding
            // the same Stage object; the real folder is left unchanged.
            Preset single = new Preset(preset.getName());
            single.addStage(stage);
            minecraft.gui.setScreen(new KitFileScreen(this, List.of(single),
                    stage.getName()));
        });
        addButton(stage.isQuickLoadSelected() ? "Quick Kit: Selected" : "Set as Quick Kit",
                cx - 80, y + 144, 160, BUTTON_HEIGHT,
                "Choose this kit for the quick-load key. Click again to use the latest quick save.",
                btn -> {
                    // Clicking an already selected kit passes null to clear the choice; otherwise
                    // this kit becomes the selection.
                    if (PresetManager.getInstance()
                            .selectQuickLoadKit(stage.isQuickLoadSelected() ? null : stage))
                        back();
                });
        addButton("Back", cx - 50, y + 172, 100, BUTTON_HEIGHT,
                "Return to this kit folder.", btn -> back());
    }

    /**
     * Built again each time, so the list shows the result of the action.
     */
    private void back() {
        minecraft.gui.setScreen(new StageListScreen(
                preset, folderParent, search, scrollOffset));
    }

    private void addButton(String label, int x, int y, int w, int h, String tooltip,
            Button.OnPress action) {
        addRenderableWidget(Button.builder(Component.literal(label), action)
                .bounds(x, y, w, h)
                .tooltip(Tooltip.create(Component.literal(tooltip)))
                .build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // The heading sits 18 pixels above the first button, with a minimum of 12 so it stays on
        // screen.
        context.centeredText(this.font, Component.literal("Options for " + stage.getName()),
                this.width / 2, Math.max(12, this.height / 2 - 113), 0xFFFFFFFF);
        super.extractRenderState(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
