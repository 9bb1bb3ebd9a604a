/*
 * Owns the kit library and its apply settings through one lazily created shared instance. load
 * replaces the folder list from disk on each join and decides whether the library may be written;
 * after that, each change saves the whole library through PresetSerializer. The Quick Saves folder
 * is kept at index 0 and cannot be removed, moved or duplicated, and selectQuickLoadKit leaves at
 * most one kit marked for Quick Load.
 */
package dev.altavex.fancykits.Data;

import dev.altavex.fancykits.FancyKitsMod;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class PresetManager {

    private static PresetManager instance;
    private List<Preset> presets;
    private boolean applyHotbar = true;
    private boolean applyMainInventory = true;
    private boolean applyArmor = true;
    private boolean applyOffhand = true;
    private boolean serverSafeMode = false;
    private boolean useWorldProfiles = false;

    private PresetManager() {
        this.presets = new ArrayList<>();
    }

    public static PresetManager getInstance() {
        if (instance == null) {
            instance = new PresetManager();
        }
        return instance;
    }
    /**
     * Stays false until a load succeeds; while it is false, save refuses to write, so the empty
     * list left by a failed load never replaces the library files.
     */
    private boolean writable = false;
    public void load() {
        try {
            this.presets = PresetSerializer.load(this);
            // Writing is enabled before ensureQuickSaves and save run, so the save just below can
            // persist a newly created or moved Quick Saves folder.
            writable = true;
            ensureQuickSaves();
            save();
        } catch (Exception e) {
            // Any failure empties the list in memory and blocks saving until the next successful
            // load.
            presets = new ArrayList<>();
            writable = false;
            report(e.getMessage());
        }
    }

    /**
     * Returns whether the library was written; errors are reported to the log and chat rather than
     * thrown, so callers that ignore the result still inform the player.
     */
    public boolean save() {
        if (!writable) {
            report("Kit library could not be loaded. Fix the files and reconnect before saving.");
            return false;
        }
        try { PresetSerializer.save(presets, this); return true; } catch (Exception e) { report(e.getMessage()); return false; }
    }

    /** Imports the kit folders of a single file into the library. */
    public int importFile(Path path) throws IOException { return importFiles(List.of(path)); }

    /**
     * Reads every file before changing anything. A failure in any file aborts the whole import,
     * with that file's name put before the message, and the library stays as it was.
     */
    public int importFiles(List<Path> paths) throws IOException {
        if (!writable) throw new IOException("Kit library is unavailable. Reconnect after fixing the library files.");
        List<Preset> imported = new ArrayList<>();
        for (Path path : paths) {
            try { imported.addAll(PresetSerializer.importFrom(path)); }
            catch (IOException e) { throw new IOException(path.getFileName() + ": " + e.getMessage(), e); }
        }
        if (imported.isEmpty()) throw new IOException("The file contains no kit folders.");
        // Imported kits never carry a Quick Load selection into the library.
        for (Preset folder : imported) for (Stage kit : folder.getStages()) kit.setQuickLoadSelected(false);

        Set<String> names = new HashSet<>();
        for (Preset preset : presets) names.add(preset.getName().toLowerCase(Locale.ROOT));
        for (int i = 0; i < imported.size(); i++) {
            Preset preset = imported.get(i);
            // setName does nothing on a Quick Saves folder, so a new folder holding the same kit
            // objects is built and swapped into the list.
            if (preset.isQuickSaves()) { // The name is protected in the live library; import it under a new name.
                Preset copy = new Preset("Quick Saves (Imported)");
                copy.getStages().addAll(preset.getStages());
                imported.set(i, preset = copy);
            }
            String base = preset.getName();
            String name = base;
            if (base.length() > 110) base = base.substring(0, 110);
            // Names are compared case-insensitively against existing folders and earlier imports,
            // with suffixes counting up from (2); for example, importing tools twice beside Tools
            // gives tools (2) and tools (3). The base is cut to 110 characters so the suffixed
            // name stays within the 128-character limit.
            for (int suffix = 2; !names.add(name.toLowerCase(Locale.ROOT)); suffix++) name = base + " (" + suffix + ")";
            preset.setName(name);
        }

        List<Preset> merged = new ArrayList<>(presets);
        merged.addAll(imported);
        // The merged list is saved before it is adopted, so if writing throws, presets keeps its
        // previous contents.
        try { PresetSerializer.save(merged, this); } catch (RuntimeException e) { throw new IOException(e.getMessage(), e); }
        presets = merged;
        // Returns the number of kits added, not folders; two folders holding 3 and 4 kits give 7.
        return imported.stream().mapToInt(Preset::getStageCount).sum();
    }

    /**
     * Every message is logged, and it is also shown in chat with a Fancy Kits prefix when a player
     * is present.
     */
    private void report(String message) { FancyKitsMod.LOGGER.error(message); Minecraft c = Minecraft.getInstance(); if (c.player != null) c.player.sendSystemMessage(Component.literal("Fancy Kits: " + message)); }

    /**
     * The first selected kit in folder order wins. Otherwise the Quick Saves folder decides
     * through QuickSaves.latest, and null comes back directly only when neither exists.
     */
    public Stage getQuickLoadKit() {
        for (Preset folder : presets) for (Stage kit : folder.getStages()) if (kit.isQuickLoadSelected()) return kit;
        for (Preset folder : presets) if (folder.isQuickSaves()) return QuickSaves.latest(folder);
        return null;
    }

    /** Selects at most one Quick Load kit and saves; restores the previous selection if saving fails. */
    public boolean selectQuickLoadKit(Stage selected) {
        // Records every currently selected kit, even if several are selected, so the exact earlier
        // state can be restored after a failed save.
        List<Stage> previous = new ArrayList<>();
        // Passing null counts as found and clears every selection; a kit that is not in the
        // library is rejected with no change.
        boolean found = selected == null;
        for (Preset folder : presets) for (Stage kit : folder.getStages()) {
            if (kit == selected) found = true;
            if (kit.isQuickLoadSelected()) previous.add(kit);
        }
        if (!found) return false;
        // Matching uses identity, so only the given Stage object is marked, even if another kit
        // looks the same.
        for (Preset folder : presets) for (Stage kit : folder.getStages()) kit.setQuickLoadSelected(kit == selected);
        if (save()) return true;
        for (Preset folder : presets)
            for (Stage kit : folder.getStages()) kit.setQuickLoadSelected(previous.contains(kit));
        return false;
    }

    /**
     * Moves the Quick Saves folder, found by case-insensitive name, to index 0, or creates an
     * empty one there. It never saves, so callers must persist the change.
     */
    public Preset ensureQuickSaves() {
        for (int i = 0; i < presets.size(); i++) {
            Preset preset = presets.get(i);
            if (preset.isQuickSaves()) {
                presets.remove(i);
                presets.add(0, preset);
                return preset;
            }
        }
        Preset preset = new Preset(Preset.QUICK_SAVES);
        presets.add(0, preset);
        return preset;
    }

    public List<Preset> getPresets() { return presets; }

    public Preset addPreset(String name) {
        // Asking for a folder named Quick Saves returns the existing protected folder instead of a
        // duplicate, and nothing is saved in that case.
        if (Preset.QUICK_SAVES.equalsIgnoreCase(name)) return ensureQuickSaves();
        Preset p = new Preset(name);
        presets.add(p);
        save();
        return p;
    }

    public void removePreset(int index) {
        // Out-of-range indexes and the Quick Saves folder are ignored without saving.
        if (index >= 0 && index < presets.size() && !presets.get(index).isQuickSaves()) {
            presets.remove(index);
            save();
        }
    }

    /**
     * direction is added to index; for example, index 3 with direction -1 moves the folder to
     * position 2. The move is refused when either position is out of range or holds Quick Saves,
     * which keeps that folder pinned at index 0.
     */
    public void movePreset(int index, int direction) {
        int to = index + direction;
        if (index >= 0 && to >= 0 && index < presets.size() && to < presets.size() && !presets.get(index).isQuickSaves() && !presets.get(to).isQuickSaves()) {
            Preset p = presets.remove(index);
            presets.add(to, p);
            save();
        }
    }

    public int getPresetCount() { return presets.size(); }

    public boolean isApplyHotbar() { return applyHotbar; }
    public boolean isApplyMainInventory() { return applyMainInventory; }
    public boolean isApplyArmor() { return applyArmor; }
    public boolean isApplyOffhand() { return applyOffhand; }

    public boolean isServerSafeMode() { return serverSafeMode; }
    public boolean isUseWorldProfiles() { return useWorldProfiles; }

    /**
     * Each single setter saves at once, unlike setSettings below.
     */
    public void setApplyHotbar(boolean v) { applyHotbar = v; save(); }
    public void setApplyMainInventory(boolean v) { applyMainInventory = v; save(); }
    public void setApplyArmor(boolean v) { applyArmor = v; save(); }
    public void setApplyOffhand(boolean v) { applyOffhand = v; save(); }

    public void setServerSafeMode(boolean v) { serverSafeMode = v; save(); }
    public void setUseWorldProfiles(boolean v) { useWorldProfiles = v; save(); }

    /**
     * Assigns all six flags without saving; decode calls it while a library is being read.
     */
    public void setSettings(boolean hotbar, boolean main, boolean armor, boolean offhand, boolean safeMode, boolean worldProfiles) {
        this.applyHotbar = hotbar;
        this.applyMainInventory = main;
        this.applyArmor = armor;
        this.applyOffhand = offhand;
        this.serverSafeMode = safeMode;
        this.useWorldProfiles = worldProfiles;
    }
}
