/* Stand-in for the game's key event (not the real game): a key code, Enter 257 and Esc 256. */
package net.minecraft.client.input;

public record KeyEvent(int key) {
    public boolean isConfirmation() {
        return key == 257 || key == 335;
    }

    public boolean isEscape() {
        return key == 256;
    }
}
