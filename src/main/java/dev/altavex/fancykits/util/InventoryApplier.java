/*
 * Copies items between the local player's inventory and Stage objects, mirroring each written slot
 * to the server with a creative-mode slot packet. One static snapshot of the inventory taken just
 * before the latest load backs a single-step undo. Stage slots 0–40 match inventory indices: 0–8
 * are written as the hotbar, 9–35 as the main inventory, 36–39 as armor and 40 as the offhand.
 * Each group is written only when PresetManager's matching option is on.
 */
package dev.altavex.fancykits.util;

import dev.altavex.fancykits.Data.PresetManager;
import dev.altavex.fancykits.Data.Stage;

import java.util.ArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundSetCreativeModeSlotPacket;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class InventoryApplier {
    /**
     * Shared by apply, undoLast and applyWithoutUndo. Null means there is nothing to undo.
     */
    private static Stage lastInventory;

    public static void clearUndo() { lastInventory = null; }

    public static boolean apply(Stage stage) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null || client.getConnection() == null) return false;
        if (!client.player.isCreative()) {
            actionBar(client, "§cCreative mode is required to load kits.");
            return false;
        }
        PresetManager manager = PresetManager.getInstance();
        // In server-safe mode, loading is allowed only when an integrated singleplayer server
        // exists.
        if (manager.isServerSafeMode() && client.getSingleplayerServer() == null) {
            actionBar(client, "§cServer-safe mode blocked kit loading on this server.");
            return false;
        }

        // The snapshot is replaced before any slot is written, even when every apply option is
        // off.
        lastInventory = new Stage("Last Inventory");
        capture(lastInventory);

        Inventory inv = client.player.getInventory();
        // Packet slot numbers differ from inventory indices. Hotbar 0–8 is sent as 36–44, main
        // 9–35 keeps its numbers, armor 36–39 is sent as 8 down to 5 (so 37 becomes 7), and
        // offhand 40 is sent as 45.
        if (manager.isApplyHotbar()) for (int i = 0; i < 9; i++) set(client, inv, i, 36 + i, stage.getSlot(i));
        if (manager.isApplyMainInventory()) for (int i = 9; i < 36; i++) set(client, inv, i, i, stage.getSlot(i));
        if (manager.isApplyArmor()) for (int i = 0; i < 4; i++) set(client, inv, 36 + i, 8 - i, stage.getSlot(36 + i));
        if (manager.isApplyOffhand()) set(client, inv, 40, 45, stage.getSlot(40));
        return true;
    }

    public static boolean undoLast() {
        Minecraft client = Minecraft.getInstance();
        if (lastInventory == null) {
            actionBar(client, "§cNo loaded kit to undo.");
            return false;
        }
        boolean applied = applyWithoutUndo(lastInventory);
        if (applied) actionBar(client, "§aRestored your previous inventory.");
        return applied;
    }

    private static boolean applyWithoutUndo(Stage stage) {
        // apply would overwrite the snapshot with the current inventory. Restoring old afterwards
        // throws that capture away, so repeated undos keep restoring the same pre-load inventory.
        Stage old = lastInventory;
        lastInventory = null;
        boolean applied = apply(stage);
        lastInventory = old;
        return applied;
    }

    private static void set(Minecraft client, Inventory inv, int invSlot, int packetSlot, ItemStack stackIn) {
        // The stored stack is copied, so the stage and the inventory never share an instance. The
        // same copy is placed locally and sent.
        ItemStack stack = stackIn.copy();
        inv.setItem(invSlot, stack);
        client.getConnection().send(new ServerboundSetCreativeModeSlotPacket(packetSlot, stack));
    }

    /**
     * Overwrites the stage from the current inventory and saves. If the save reports failure, the
     * items are rolled back to deep copies taken beforehand.
     */
    public static boolean updateSavedKit(Stage stage) {
        if (Minecraft.getInstance().player == null) return false;
        ArrayList<ItemStack> previous = new ArrayList<>();
        for (ItemStack item : stage.getItems()) previous.add(item.copy());
        capture(stage);
        if (PresetManager.getInstance().save()) return true;
        stage.setItems(previous);
        return false;
    }

    public static void capture(Stage stage) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null) return;
        Inventory inv = client.player.getInventory();
        for (int i = 0; i < 41; i++) stage.setSlot(i, inv.getItem(i).copy());
    }

    private static void actionBar(Minecraft client, String message) {
        // The null checks make messages a no-op when there is no player.
        if (client != null && client.player != null) client.player.sendOverlayMessage(Component.literal(message));
    }
}
