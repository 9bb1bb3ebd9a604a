/* Stand-in for the game's input constants (not the real game). */
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public enum Type {
        KEYBOARD
    }

    private InputConstants() {
    }
}
