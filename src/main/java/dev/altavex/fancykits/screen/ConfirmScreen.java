/*
 * Modal dialog that draws a dimmed backdrop and a centered panel with the title and a wrapped
 * message, and places two buttons under it. Confirm runs the supplied action without changing
 * screens, so the caller's Runnable decides where to go next. Cancel and Escape return to the
 * parent.
 */
package dev.altavex.fancykits.screen;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class ConfirmScreen extends Screen {
    private final Screen parent;
    private final String message;
    private final Runnable onConfirm;
    private final String confirmLabel;

    public ConfirmScreen(Screen parent, String message, Runnable onConfirm) {
        // Uses the delete label by default.
        this(parent, message, "Yes, delete", onConfirm);
    }

    public ConfirmScreen(Screen parent, String message, String confirmLabel,
            Runnable onConfirm) {
        super(Component.literal("Are you sure?"));
        this.confirmLabel = confirmLabel;
        this.parent = parent;
        this.message = message;
        this.onConfirm = onConfirm;
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        int centerY = this.height / 2;

        // The buttons sit 32 pixels below center, inside the 140-pixel panel that starts 70 pixels
        // above center.
        addRenderableWidget(Button.builder(
                Component.literal(confirmLabel),
                btn -> onConfirm.run()
        ).bounds(centerX - 105, centerY + 32, 100, 20).build());

        addRenderableWidget(Button.builder(
                Component.literal("Cancel"),
                btn -> minecraft.gui.setScreen(parent)
        ).bounds(centerX + 5, centerY + 32, 100, 20).build());
    }

    @Override
    public void onClose() {
        // Escape behaves the same as Cancel.
        this.minecraft.gui.setScreen(parent);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // The panel is 300 pixels wide and shrinks to keep a 12-pixel margin on narrow windows;
        // the message wraps 16 pixels in from each side.
        int w = Math.min(300, this.width - 24);
        int x = (this.width - w) / 2;
        int y = this.height / 2 - 70;
        context.fill(0, 0, this.width, this.height, 0x88000000);
        context.fill(x, y, x + w, y + 140, 0xFF181818);
        context.outline(x, y, w, 140, 0xFF555555);
        context.centeredText(this.font, this.title, this.width / 2, y + 14, 0xFFFFFFFF);
        List<FormattedCharSequence> lines = this.font.split(Component.literal(message), w - 32);
        // At most five lines are drawn. The last starts at y + 78, which keeps the text above the
        // buttons at y + 102.
        for (int i = 0; i < Math.min(5, lines.size()); i++)
            context.centeredText(this.font, lines.get(i), this.width / 2,
                    y + 38 + i * 10, 0xFFCCCCCC);
        // The backdrop and panel are drawn first so the widgets drawn by super appear on top.
        super.extractRenderState(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
