/*
 * Holds one named kit as a fixed 41-slot list of item stacks plus a quick-load flag; the slot
 * accessors ignore out-of-range indices instead of throwing.
 */
package dev.altavex.fancykits.Data;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Stage {
    private String name;
    private boolean quickLoadSelected;

    public boolean isQuickLoadSelected() {
        return quickLoadSelected;
    }

    public void setQuickLoadSelected(boolean quickLoadSelected) {
        this.quickLoadSelected = quickLoadSelected;
    }
    private List<ItemStack> items;

    public Stage(String name) {
        this.name = name;
        // Every slot starts as ItemStack.EMPTY, so getSlot on a new kit never returns null.
        this.items = new ArrayList<>(41);
        for (int i = 0; i < 41; i++) {
            items.add(ItemStack.EMPTY);
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ItemStack> getItems() {
        return items;
    }

    /**
     * The given list replaces the slots as is; its size is not checked against 41.
     */
    public void setItems(List<ItemStack> items) {
        this.items = items;
    }

    public ItemStack getSlot(int slot) {
        if (slot < 0 || slot >= 41) return ItemStack.EMPTY;
        return items.get(slot);
    }

    public void setSlot(int slot, ItemStack stack) {
        if (slot < 0 || slot >= 41) return;
        items.set(slot, stack);
    }
}
