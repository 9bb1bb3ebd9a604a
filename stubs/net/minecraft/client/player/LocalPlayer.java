/* Stand-in for the local player (not the real game): game mode, inventory, and messages printed by the client. */
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class LocalPlayer {
    private final Minecraft minecraft;
    private final boolean creative;
    private final Inventory inventory = new Inventory();

    public LocalPlayer(Minecraft minecraft, boolean creative) {
        this.minecraft = minecraft;
        this.creative = creative;
    }

    public boolean isCreative() {
        return creative;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void sendOverlayMessage(Component message) {
        // Strips § formatting codes from the printout, where the game would show them as colours
        // and styles.
        minecraft.print("overlay: " + message.getString().replaceAll("§.", ""));
    }

    public void sendSystemMessage(Component message) {
        minecraft.print("chat: " + message.getString().replaceAll("§.", ""));
    }
}
