/*
 * A named kit folder holding an ordered, mutable list of kits, a favorite flag and a counter used
 * for numbering quick saves. A folder named Quick Saves, in any letter case, is protected: it
 * cannot be renamed or marked favorite, and no other folder can be renamed to it.
 */
package dev.altavex.fancykits.Data;

import java.util.ArrayList;
import java.util.List;

public class Preset {
    private String name;
    private List<Stage> stages;
    private boolean favorite;
    private long nextQuickNumber = 1;
    public static final String QUICK_SAVES = "Quick Saves";

    public boolean isQuickSaves() { return QUICK_SAVES.equalsIgnoreCase(name); }
    public long getNextQuickNumber() { return nextQuickNumber; }
    /**
     * Values below 1 are clamped, so 0 or -5 become 1.
     */
    public void setNextQuickNumber(long value) { this.nextQuickNumber = Math.max(1, value); }

    public Preset(String name) {
        this.name = name;
        this.stages = new ArrayList<>();
        favorite = false;
    }

    public String getName() { return name; }
    /**
     * Renaming fails silently; for example, renaming Tools to quick saves leaves it named Tools.
     */
    public void setName(String name) { if (!isQuickSaves() && !QUICK_SAVES.equalsIgnoreCase(name)) this.name = name; }
    public boolean isFavorite() { return !isQuickSaves() && favorite; }
    public void setFavorite(boolean favorite) { if (!isQuickSaves()) this.favorite = favorite; }
    /**
     * Returns the live list, not a copy; the quick-save path adds and removes kits on it directly.
     */
    public List<Stage> getStages() { return stages; }
    public void addStage(Stage stage) { stages.add(stage); }
    /**
     * Out-of-range indexes are ignored here, and getStage returns null for them.
     */
    public void removeStage(int index) {
        if (index >= 0 && index < stages.size()) stages.remove(index);
    }
    public Stage getStage(int index) {
        if (index >= 0 && index < stages.size()) return stages.get(index);
        return null;
    }
    public int getStageCount() { return stages.size(); }
}
