/*
 * Declares the mod's three keyboard key mappings (open the kit list, quick-save, quick-load) under
 * one shared category and registers each with a fixed default key code.
 */
package dev.altavex.fancykits;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

public class KeyBindings {
    public static final KeyMapping.Category CATEGORY =
            KeyMapping.Category.register(Identifier.fromNamespaceAndPath("inventorypresets", "general"));

    /**
     * These fields stay null until register runs, so register must be called before the tick
     * handler reads them; FancyKitsMod calls it first during client initialization.
     */
    public static KeyMapping OPEN_GUI;
    public static KeyMapping QUICK_SAVE_KIT;
    public static KeyMapping QUICK_LOAD_KIT;

    public static void register() {
        OPEN_GUI = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.inventorypresets.open_presets",
                InputConstants.Type.KEYBOARD,
                12,
                CATEGORY
        ));
        QUICK_SAVE_KIT = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.inventorypresets.quick_save_kit",
                InputConstants.Type.KEYBOARD,
                14,
                CATEGORY
        ));
        QUICK_LOAD_KIT = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.inventorypresets.quick_load_kit",
                InputConstants.Type.KEYBOARD,
                15,
                CATEGORY
        ));
    }
}
