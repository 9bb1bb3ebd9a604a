/*
 * Runs the system file chooser to import kits when no export list is given, or to export that list
 * otherwise. The first tick opens the chooser once. While it is open, the `waiting` flag disables
 * both buttons and blocks Esc and closing. The dialog callback clears `waiting` and drops the
 * result if this screen is no longer shown. It then reports an error or a cancel, checks that the
 * connection is unchanged, and finally calls `transfer`. Files dropped onto the screen skip the
 * dialog and go straight to `transfer`, but only in import mode.
 */
package dev.altavex.fancykits.screen;

import dev.altavex.fancykits.Data.Preset;
import dev.altavex.fancykits.Data.PresetManager;
import dev.altavex.fancykits.Data.PresetSerializer;
import dev.altavex.fancykits.util.NativeKitDialogs;

import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * Imports or exports kits through the operating system's file chooser.
 * Dropping files onto the screen imports them directly.
 */
public class KitFileScreen extends Screen {
    private final Screen parent;
    /**
     * Null selects import mode. Otherwise this holds an unmodifiable copy taken at construction,
     * so later edits to the caller's list do not change what gets exported.
     */
    private final List<Preset> export;
    private final String name;
    /**
     * Makes the automatic chooser open only once, even though `tick` runs every frame and `init`
     * reruns on resize.
     */
    private boolean opened;
    /**
     * Stays true from the moment the dialog opens until its callback runs, and it survives
     * re-init.
     */
    private boolean waiting;
    private String status = "Opening file selection…";
    private Button choose;
    private Button done;

    public KitFileScreen(Screen parent, List<Preset> export, String name) {
        super(Component.literal(export == null ? "Import Kits" : "Export Kits"));
        this.parent = parent;
        this.export = export == null ? null : List.copyOf(export);
        this.name = name;
    }

    @Override
    protected void init() {
        choose = addRenderableWidget(Button.builder(Component.literal(export == null
                        ? "Choose Kit Files…" : "Choose Save Location…"), b -> openChooser())
                .bounds(width / 2 - 110, panelTop() + 112, 220, 20).build());
        done = addRenderableWidget(Button.builder(Component.literal("Done"), b -> onClose())
                .bounds(width / 2 - 50, panelTop() + 140, 100, 20).build());
        // Reapplies the pending state to the freshly built buttons, so a resize while the dialog
        // is open keeps them disabled.
        setWaiting(waiting);
    }

    @Override
    public void tick() {
        super.tick();
        if (!opened) {
            opened = true;
            openChooser();
        }
    }

    private void setWaiting(boolean value) {
        waiting = value;
        // Checks for null so the method also works if it runs before `init` has created the
        // buttons.
        if (choose != null) choose.active = !value;
        if (done != null) done.active = !value;
    }

    private void openChooser() {
        // Ignores a second request while a dialog is still pending, so two dialogs can never run
        // at once.
        if (waiting) return;
        setWaiting(true);
        status = export == null
                ? "Choose one or more kit files in the system window."
                : "Choose where to save your kits in the system window.";
        // Captures the connection before the dialog opens, so the callback can tell whether the
        // player changed worlds in the meantime.
        ClientPacketListener connection = minecraft.getConnection();
        // Import starts in the IMPORTS folder. Export proposes a `.json` file in EXPORTS, named
        // from `safeName(name)`.
        Path initial = export == null ? PresetSerializer.IMPORTS :
                PresetSerializer.EXPORTS.resolve(PresetSerializer.safeName(name) + ".json");
        NativeKitDialogs.show(export != null, initial, result -> {
            // Clears the flag before any early return, so the buttons come back even when the
            // result is discarded.
            setWaiting(false);
            // If the player has moved to another screen, the result is dropped and nothing is
            // transferred.
            if (minecraft.gui.screen() != this) return;
            if (result.error() != null) {
                status = "File chooser error: " + result.error();
                return;
            }
            // An empty selection is treated as a cancel rather than an error.
            if (result.files().isEmpty()) {
                status = "Cancelled. No kits were changed.";
                return;
            }
            // Aborts if there was no connection when the dialog opened, or if it has changed since
            // then.
            if (connection == null || minecraft.getConnection() != connection) {
                status = "The world changed. Reopen Import or Export and try again.";
                return;
            }
            transfer(result.files());
        });
    }

    /**
     * Every outcome, including failures, ends up as status text rather than an exception.
     * `FileAlreadyExistsException` is caught before the general catch so it gets its own message.
     */
    private void transfer(List<Path> files) {
        try {
            if (export == null) {
                int count = PresetManager.getInstance().importFiles(files);
                // For example, 3 kits from one file gives "Imported 3 kits from 1 file. Your saved
                // kits are unchanged."
                status = "Imported " + count + (count == 1 ? " kit" : " kits") + " from " + files.size()
                        + (files.size() == 1 ? " file." : " files.") + " Your saved kits are unchanged.";
            } else {
                // Only the first chosen path is used as the export target.
                Path saved = PresetSerializer.exportTo(files.getFirst(), export, PresetManager.getInstance());
                status = "Exported " + saved.getFileName();
            }
        } catch (FileAlreadyExistsException e) {
            status = "That file already exists. Choose a new filename.";
        } catch (Exception e) {
            status = "Could not transfer kits: " + e.getMessage();
        }
    }

    public void onFilesDrop(List<Path> files) {
        // Drops are ignored while a dialog is pending, in export mode, or when the list is empty.
        if (!waiting && export == null && !files.isEmpty()) transfer(files);
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return !waiting;
    }

    @Override
    public void onClose() {
        // Does nothing while waiting. A `PresetListScreen` parent is replaced with a new one so
        // imported kits show up, but its search text and scroll position are not kept.
        if (!waiting) minecraft.gui.setScreen(parent instanceof PresetListScreen ? new PresetListScreen() : parent);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private int panelTop() {
        // Centers the 180-pixel panel with at least 8 pixels above it. For example, height 240
        // gives 30, and height 150 gives max(8, -15) = 8.
        return Math.max(8, (height - 180) / 2);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // The panel is up to 360 wide and shrinks to leave 12 pixels on each side in narrow
        // windows.
        int panelWidth = Math.min(360, width - 24);
        int left = (width - panelWidth) / 2;
        int top = panelTop();
        graphics.fill(0, 0, width, height, 0x70000000);
        graphics.fill(left + 3, top + 3, left + panelWidth + 3, top + 183, 0x55000000);
        graphics.fill(left, top, left + panelWidth, top + 180, 0xFF181818);
        graphics.outline(left, top, panelWidth, 180, 0xFF555555);
        graphics.centeredText(font, title, width / 2, top + 16, 0xFFFFFFFF);

        graphics.fill(left + 16, top + 35, left + panelWidth - 16, top + 36, 0xFF555555);
        graphics.fill(left + 16, top + 44, left + panelWidth - 16, top + 100, 0xFF202020);
        // Wraps the status to the box width and shows at most 5 lines, centered in a 50-pixel
        // band. For example, 2 lines start at top + 47 + 15.
        List<FormattedCharSequence> lines = font.split(Component.literal(status), panelWidth - 40);
        int count = Math.min(5, lines.size());
        int y = top + 47 + (50 - count * 10) / 2;
        for (int i = 0; i < count; i++) {
            graphics.centeredText(font, lines.get(i), width / 2, y + i * 10, 0xFFBBBBBB);
        }
        // Drawn last so the buttons appear over the panel.
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }
}
