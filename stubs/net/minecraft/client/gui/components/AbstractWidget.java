/* Stand-in for the game's widget base (not the real game): a label and an active flag; the screen tracks focus. */
package net.minecraft.client.gui.components;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    public boolean active = true;
    private final Component message;

    protected AbstractWidget(Component message) {
        this.message = message;
    }

    public void setFocused(boolean focused) {
    }

    public boolean keyPressed(KeyEvent event) {
        return false;
    }

    /** A mouse click on the widget. */
    public void onClick() {
    }

    /** The widget as the stand-in client prints it. */
    public String describe() {
        return message.getString();
    }
}
