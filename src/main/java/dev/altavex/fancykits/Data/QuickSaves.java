/*
 * Numbers and finds quick-save kits in a folder. number reads a 'Quick Kit N' name, append creates
 * the next numbered kit and advances the folder's counter, and latest returns the highest-numbered
 * kit.
 */
package dev.altavex.fancykits.Data;

public final class QuickSaves {
    /**
     * The prefix match ignores case, and anything unparsable or negative counts as 0 so it never
     * competes. Example: 'quick kit 7' gives 7, while 'Quick Kit x' gives 0.
     */
    private static long number(Stage kit) {
        String name = kit.getName();
        if (!name.regionMatches(true, 0, "Quick Kit ", 0, 10)) return 0L;
        try {
            return Math.max(0L, Long.parseLong(name.substring(10)));
        } catch (NumberFormatException ignored) {
            return 0L;
        }
    }

    /**
     * The next number is the larger of the stored counter and one past the highest existing
     * number, so renamed or imported kits never collide.
     */
    public static Stage append(Preset folder) {
        long next = folder.getNextQuickNumber();
        for (Stage kit : folder.getStages()) {
            long used = number(kit);
            if (used == Long.MAX_VALUE) throw new IllegalStateException("Quick kit numbering limit reached.");
            next = Math.max(next, used + 1);
        }
        if (next == Long.MAX_VALUE) throw new IllegalStateException("Quick kit numbering limit reached.");
        Stage kit = new Stage("Quick Kit " + next);
        folder.setNextQuickNumber(next + 1);
        folder.addStage(kit);
        return kit;
    }

    public static Stage latest(Preset folder) {
        Stage latest = null;
        long highest = 0L;
        for (Stage kit : folder.getStages()) {
            long number = number(kit);
            if (number > highest) {
                highest = number;
                latest = kit;
            }
        }
        if (latest != null) return latest;
        // When no kit has a positive number, falls back to the folder's last kit.
        return folder.getStage(folder.getStageCount() - 1);
    }

    private QuickSaves() {}
}
