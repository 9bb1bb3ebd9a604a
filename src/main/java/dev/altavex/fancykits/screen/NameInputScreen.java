/*
 * Asks for a single line of text. Confirm or the Enter key passes the trimmed, non-blank text to
 * `onConfirm`, and the screen stays open until that callback switches screens. Cancel goes through
 * `onClose`.
 */
package dev.altavex.fancykits.screen;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class NameInputScreen extends Screen {
    private final String prompt;
    private final String placeholder;
    /**
     * Receives the trimmed text. This screen never closes itself after calling it.
     */
    private final Consumer<String> onConfirm;
    private EditBox textField;

    public NameInputScreen(String prompt, Consumer<String> onConfirm) {
        // "Name" is one of the hint-only placeholders, so this constructor starts with an empty
        // box.
        this(prompt, "Name", onConfirm);
    }

    public NameInputScreen(String prompt, String placeholder, Consumer<String> onConfirm) {
        super(Component.literal(prompt));
        this.prompt = prompt;
        this.placeholder = placeholder;
        this.onConfirm = onConfirm;
    }

    @Override
    protected void init() {
        int centerX = width / 2, centerY = height / 2;
        int inputWidth = 280;
        textField = new EditBox(font, centerX - inputWidth / 2, centerY - 8,
                inputWidth, 20, Component.literal(prompt));
        // Input is capped at 40 characters.
        textField.setMaxLength(40);
        textField.setHint(Component.literal(placeholder));
        // The three generic placeholders appear only as a grey hint. Any other placeholder is put
        // into the box as its starting, editable value.
        if (!"Kit folder name".equals(placeholder) && !"Kit name".equals(placeholder)
                && !"Name".equals(placeholder)) {
            textField.setValue(placeholder);
        }
        textField.setFocused(true);
        setInitialFocus(textField);
        addRenderableWidget(textField);

        addRenderableWidget(Button.builder(Component.literal("Confirm"), btn -> confirm())
                .bounds(centerX - 106, centerY + 24, 100, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Cancel"), btn -> onClose())
                .bounds(centerX + 6, centerY + 24, 100, 20).build());
    }

    private void confirm() {
        String name = textField.getValue().trim();
        // Empty or whitespace-only input is ignored, and the screen stays open.
        if (!name.isEmpty()) {
            onConfirm.accept(name);
        }
    }

    @Override
    public boolean keyPressed(KeyEvent input) {
        // Widgets and the default keys get the event first. Only an unhandled confirmation key
        // submits.
        if (super.keyPressed(input)) return true;
        if (input.isConfirmation()) {
            confirm();
            return true;
        }
        return false;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        context.centeredText(font, prompt, width / 2, height / 2 - 34, 0xFFFFFFFF);
        super.extractRenderState(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
