/* Stand-in for the game window (not the real game): there is no native window, so its handle is 0. */
package com.mojang.blaze3d.platform;

public final class Window {
    public long handle() {
        return 0L;
    }
}
