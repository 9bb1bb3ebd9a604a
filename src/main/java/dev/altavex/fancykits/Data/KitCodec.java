/*
 * Converts between the in-memory kit library and a JSON tree in which folders contain kits, each
 * kit holds item stacks, and a settings object carries the manager's toggles. Item stacks pass
 * through the game's item codec with registry-aware ops, so both directions need the registry
 * lookup of a joined world. Decoding checks sizes and names, makes every kit exactly 41 slots
 * long, and turns runtime errors from malformed data into an IOException.
 */
package dev.altavex.fancykits.Data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.RegistryOps;
import net.minecraft.world.item.ItemStack;

/** JSON schema for the kit library and its settings. */
final class KitCodec {
    /**
     * Throws IllegalStateException rather than producing output when registries are null, because
     * item stacks cannot be encoded without them.
     */
    static JsonObject encode(List<Preset> presets, PresetManager manager, HolderLookup.Provider registries) {
        if (registries == null) {
            throw new IllegalStateException("Join a world before saving kits.");
        }
        RegistryOps<JsonElement> ops = registries.createSerializationContext(JsonOps.INSTANCE);
        JsonArray presetsArray = new JsonArray();
        for (Preset preset : presets) {
            JsonObject presetObj = new JsonObject();
            presetObj.addProperty("name", preset.getName());
            presetObj.addProperty("favorite", preset.isFavorite());
            // The quick-save counter is stored per folder so it survives a save and reload.
            presetObj.addProperty("nextQuickNumber", preset.getNextQuickNumber());

            JsonArray stagesArray = new JsonArray();
            for (Stage stage : preset.getStages()) {
                JsonObject stageObj = new JsonObject();
                stageObj.addProperty("name", stage.getName());
                stageObj.addProperty("quickLoadSelected", stage.isQuickLoadSelected());

                JsonArray itemsArray = new JsonArray();
                for (ItemStack stack : stage.getItems()) {
                    // Empty or null slots are written as JSON null so slot positions are kept;
                    // decode maps each null back to ItemStack.EMPTY.
                    if (stack == null || stack.isEmpty()) {
                        itemsArray.add(JsonNull.INSTANCE);
                    } else {
                        itemsArray.add(ItemStack.CODEC.encodeStart(ops, stack).getOrThrow());
                    }
                }
                stageObj.add("items", itemsArray);
                stagesArray.add(stageObj);
            }
            presetObj.add("stages", stagesArray);
            presetsArray.add(presetObj);
        }

        JsonObject settings = new JsonObject();
        settings.addProperty("applyHotbar", manager.isApplyHotbar());
        settings.addProperty("applyMainInventory", manager.isApplyMainInventory());
        settings.addProperty("applyArmor", manager.isApplyArmor());
        settings.addProperty("applyOffhand", manager.isApplyOffhand());
        settings.addProperty("serverSafeMode", manager.isServerSafeMode());
        settings.addProperty("useWorldProfiles", manager.isUseWorldProfiles());

        JsonObject root = new JsonObject();
        root.addProperty("formatVersion", 1);
        root.add("settings", settings);
        root.add("presets", presetsArray);
        return root;
    }

    /**
     * Builds new Preset objects without touching the manager's folder list. When a manager is
     * given and settings exist, they are written to it, and any missing flag falls back to the
     * same default as the manager's field.
     */
    static List<Preset> decode(JsonObject root, PresetManager manager, HolderLookup.Provider registries)
            throws IOException {
        List<Preset> presets = new ArrayList<>();
        try {
            // This IOException is not a RuntimeException, so it leaves the method unwrapped, as do
            // the size and name checks below.
            if (registries == null) throw new IOException("Join a world before importing kits.");
            RegistryOps<JsonElement> ops = registries.createSerializationContext(JsonOps.INSTANCE);
            if (manager != null && root.has("settings") && !root.get("settings").isJsonNull()) {
                JsonObject s = root.getAsJsonObject("settings");
                manager.setSettings(getBool(s, "applyHotbar", true), getBool(s, "applyMainInventory", true),
                        getBool(s, "applyArmor", true), getBool(s, "applyOffhand", true),
                        getBool(s, "serverSafeMode", false), getBool(s, "useWorldProfiles", false));
            }

            JsonArray presetsArray = root.getAsJsonArray("presets");
            if (presetsArray == null) throw new IOException("Missing presets array.");
            // Folder and kit counts are each capped at 1,000 to bound the work done on oversized
            // files.
            if (presetsArray.size() > 1_000) throw new IOException("Too many kit folders.");
            for (JsonElement presetEl : presetsArray) {
                // A non-object element, a field of the wrong type or a missing name raises a
                // runtime exception from Gson, which the catch at the end rewraps.
                JsonObject presetObj = presetEl.getAsJsonObject();
                Preset preset = new Preset(readName(presetObj));
                if (presetObj.has("nextQuickNumber")) preset.setNextQuickNumber(presetObj.get("nextQuickNumber").getAsLong());
                if (presetObj.has("favorite")) preset.setFavorite(presetObj.get("favorite").getAsBoolean());

                JsonArray stages = presetObj.getAsJsonArray("stages");
                if (stages == null || stages.size() > 1_000) throw new IOException("Invalid kit list.");
                for (JsonElement stageEl : stages) {
                    JsonObject stageObj = stageEl.getAsJsonObject();
                    Stage stage = new Stage(readName(stageObj));
                    stage.setQuickLoadSelected(getBool(stageObj, "quickLoadSelected", false));

                    List<ItemStack> items = new ArrayList<>();
                    JsonArray itemArray = stageObj.getAsJsonArray("items");
                    // A kit may store fewer than 41 entries but never more. For example, 36 stored
                    // entries gain 5 empty slots, giving 41.
                    if (itemArray == null || itemArray.size() > 41) {
                        throw new IOException("A kit must contain at most 41 inventory slots.");
                    }
                    for (JsonElement itemEl : itemArray) {
                        if (itemEl.isJsonNull()) {
                            items.add(ItemStack.EMPTY);
                        } else {
                            items.add(ItemStack.CODEC.parse(ops, itemEl).getOrThrow());
                        }
                    }
                    while (items.size() < 41) items.add(ItemStack.EMPTY);
                    stage.setItems(items);
                    preset.addStage(stage);
                }
                presets.add(preset);
            }
            return presets;
        } catch (RuntimeException e) {
            throw new IOException("Invalid kit data: " + e.getMessage(), e);
        }
    }

    /**
     * Trims the name and rejects it when it is blank after trimming or longer than 128 characters;
     * a missing name field fails with a runtime exception that decode rewraps.
     */
    private static String readName(JsonObject object) throws IOException {
        String name = object.get("name").getAsString().trim();
        if (name.isEmpty() || name.length() > 128) {
            throw new IOException("Kit names must be 1–128 characters.");
        }
        return name;
    }

    /**
     * The fallback is used only when the key is absent; a JSON null or non-boolean value raises a
     * runtime exception instead.
     */
    private static boolean getBool(JsonObject obj, String key, boolean fallback) {
        return obj.has(key) ? obj.get(key).getAsBoolean() : fallback;
    }
}
