/*
 * Stand-in for the game's item stack (not the real game): an item id and a count. CODEC writes
 * {"id": ..., "count": ...} and reads it back only through RegistryOps whose registry holds the id,
 * with a count of 1-99.
 */
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.RegistryOps;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack("minecraft:air", 0);
    public static final Codec<ItemStack> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStack stack) {
            if (stack.isEmpty()) return DataResult.error("Item must not be minecraft:air");
            Map<T, T> map = new LinkedHashMap<>();
            map.put(ops.createString("id"), ops.createString(stack.id));
            map.put(ops.createString("count"), ops.createInt(stack.count));
            return DataResult.success(ops.createMap(map));
        }

        @Override
        public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
            if (!(ops instanceof RegistryOps<T> registryOps)) return DataResult.error("Items need registry access");
            return ops.get(input, "id").flatMap(ops::getStringValue).flatMap(id -> {
                if (!registryOps.registries().containsItem(id)) return DataResult.error("Unknown item: " + id);
                // A missing count field fails here, unlike the game's codec, which falls back to a
                // count of 1; stacks here also carry no data components.
                return ops.get(input, "count").flatMap(ops::getNumberValue).flatMap(count -> count.intValue() < 1
                        || count.intValue() > 99 || count.doubleValue() != count.intValue()
                        ? DataResult.error("Count must be 1-99: " + count)
                        : DataResult.success(new ItemStack(id, count.intValue())));
            });
        }
    };

    /**
     * These fields are final, so a stack here never changes its count, unlike the game's
     * ItemStack, which has setCount, grow and shrink.
     */
    private final String id;
    private final int count;

    public ItemStack(String id, int count) {
        this.id = id;
        this.count = count;
    }

    public boolean isEmpty() {
        return count <= 0 || id.equals("minecraft:air");
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(id, count);
    }

    @Override
    public String toString() {
        return isEmpty() ? "empty" : count + " " + id;
    }
}
