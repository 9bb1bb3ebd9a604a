/*
 * Client entry point that connects the kit library to the game. It registers the three key
 * mappings, prepares the kit directories, reloads the library from disk on every world or server
 * join, and clears the undo state on disconnect. A per-tick handler drains queued key presses and
 * routes them to one of three actions: opening the kit list screen, quick-saving the inventory
 * into the Quick Saves folder, or applying the Quick Load kit.
 */
package dev.altavex.fancykits;

import dev.altavex.fancykits.Data.Preset;
import dev.altavex.fancykits.Data.PresetManager;
import dev.altavex.fancykits.Data.PresetSerializer;
import dev.altavex.fancykits.Data.QuickSaves;
import dev.altavex.fancykits.Data.Stage;
import dev.altavex.fancykits.screen.PresetListScreen;
import dev.altavex.fancykits.util.InventoryApplier;

import java.io.IOException;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class FancyKitsMod implements ClientModInitializer {
    public static final String MOD_ID = "fancy-kits";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    private static final String QUICK_FOLDER_NAME = "Quick Saves";
    private static final String QUICK_KIT_NAME = "Quick Kit";

    @Override
    public void onInitializeClient() {
        KeyBindings.register();
        // A failure here is only logged; the mod keeps loading, and later save attempts report
        // their own errors.
        try {
            PresetSerializer.initialize();
        } catch (IOException e) {
            LOGGER.error("Could not create kit directories", e);
        }
        LOGGER.info("Fancy Kits mod loaded");
        // Load the kit library whenever a world or server is joined.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> PresetManager.getInstance().load());
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> InventoryApplier.clearUndo());

        // Each while loop drains every press queued since the last tick, so two fast presses of
        // the save key create two separate kits.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            while (KeyBindings.OPEN_GUI.consumeClick()) {
                // Presses made while no player exists are still consumed, so they are dropped
                // instead of firing later.
                if (client.player != null) {
                    client.execute(() -> client.gui.setScreen(new PresetListScreen()));
                }
            }
            while (KeyBindings.QUICK_SAVE_KIT.consumeClick()) {
                quickSaveKit(client);
            }
            while (KeyBindings.QUICK_LOAD_KIT.consumeClick()) {
                quickLoadKit(client);
            }
        });
    }

    /**
     * Appends a new kit to the Quick Saves folder, creating that folder at the front if needed,
     * fills it from the player's inventory and then persists the whole library.
     */
    private static void quickSaveKit(Minecraft client) {
        if (client.player == null) return;
        PresetManager manager = PresetManager.getInstance();
        Preset quickFolder = getOrCreateQuickFolder(manager);
        Stage quickKit = QuickSaves.append(quickFolder);
        InventoryApplier.capture(quickKit);
        // If saving fails, including when the library never loaded, the new kit is removed again
        // so memory matches disk; the manager has already reported the error.
        if (!manager.save()) {
            quickFolder.getStages().remove(quickKit);
            return;
        }
        actionBar(client, "§aSaved current inventory to " + quickKit.getName() + ".");
    }

    private static void quickLoadKit(Minecraft client) {
        if (client.player == null) return;
        // Only creative players may load kits; other players get a message and nothing is applied.
        if (!client.player.isCreative()) {
            actionBar(client, "§cCreative mode is required to load kits.");
            return;
        }
        Stage quickKit = PresetManager.getInstance().getQuickLoadKit();
        if (quickKit == null) {
            actionBar(client, "§cNo Quick Kit saved yet.");
            return;
        }
        // A success message is shown only when apply returns true; nothing is shown here
        // otherwise.
        if (InventoryApplier.apply(quickKit)) {
            actionBar(client, "§aLoaded " + quickKit.getName() + ".");
        }
    }

    private static Preset getOrCreateQuickFolder(PresetManager manager) {
        return manager.ensureQuickSaves();
    }

    private static Preset findQuickFolder(PresetManager manager) {
        for (Preset preset : manager.getPresets()) {
            if (QUICK_FOLDER_NAME.equalsIgnoreCase(preset.getName())) return preset;
        }
        return null;
    }

    /**
     * Messages go to the overlay above the hotbar, not to chat, and are dropped when there is no
     * player.
     */
    private static void actionBar(Minecraft client, String message) {
        if (client.player != null) {
            client.player.sendOverlayMessage(Component.literal(message));
        }
    }
}
