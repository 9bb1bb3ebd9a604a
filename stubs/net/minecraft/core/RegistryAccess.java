/* Stand-in for the game's registries (not the real game): the item registry is a short fixed list. */
package net.minecraft.core;

import java.util.Set;

public final class RegistryAccess implements HolderLookup.Provider {
    public static final Set<String> ITEMS = Set.of("minecraft:stone", "minecraft:dirt", "minecraft:oak_planks",
            "minecraft:torch", "minecraft:arrow", "minecraft:bow", "minecraft:shield", "minecraft:ender_pearl",
            "minecraft:golden_apple", "minecraft:cooked_beef", "minecraft:water_bucket", "minecraft:diamond_sword",
            "minecraft:diamond_pickaxe", "minecraft:diamond_helmet", "minecraft:diamond_chestplate",
            "minecraft:diamond_leggings", "minecraft:diamond_boots", "minecraft:totem_of_undying");

    @Override
    public boolean containsItem(String id) {
        return ITEMS.contains(id);
    }
}
