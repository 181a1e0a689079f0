/*
 * Keeps a most-recent-first list of at most four (id, value, flag) triples, with flag stored as 1
 * or 0; addRecent moves or inserts an id at the front and reports whether the list changed.
 */
package org.telegram.utils.twidget;

import java.util.ArrayList;

public final class RecentEntries {
    public final ArrayList<int[]> entries = new ArrayList<>();

    public final synchronized boolean addRecent(int id, int value, boolean flag) {
        int index = 0;
        while (true) {
            if (index >= this.entries.size()) {
                break;
            }
            int[] entry = (int[]) this.entries.get(index);
            if (entry[0] != id) {
                index++;
            } else {
                // A match that is already first and holds the same value and flag leaves the list
                // unchanged, so false is returned; any other match is removed here and re-added at
                // index 0.
                if (entry[1] == value && entry[2] == (flag ? 1 : 0) && index == 0) {
                    return false;
                }
                this.entries.remove(index);
                break;
            }
        }
        this.entries.add(0, new int[]{id, value, flag ? 1 : 0});
        // Trims from the tail, so a fifth distinct id pushes out the oldest entry.
        while (this.entries.size() > 4) {
            ArrayList arrayList = this.entries;
            arrayList.remove(arrayList.size() - 1);
        }
        return true;
    }
}
