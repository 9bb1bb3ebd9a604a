/*
 * Checks what loading the mod did before any test: the three key bindings with their keys, the
 * kits, exports and imports folders, and the folder screen on key I.
 */
package dev.altavex.fancykits;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartTest extends GameTest {
    @Test
    void loadingTheModRegistersTheKeysAndFoldersAndHandlers() {
        assertHas(START, "I  Open Kit Folders  [Fancy Kits]", "K  Quick Save Kit  [Fancy Kits]",
                "L  Quick Load Kit  [Fancy Kits]");
        assertTrue(FOLDERS_AT_START);
        assertHas(run("join creative", "key I"), "screen: Fancy Kits - Kit Folders", "Quick Saves  (0)");
    }
}
