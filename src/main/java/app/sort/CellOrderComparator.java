package app.sort;

import java.util.Comparator;

/**
 * Orders cell indices by a per-cell value. Kind 2: int priorities ascending, negative ones
 * (no priority) last; kind 3: float values ascending. Ties keep the index order.
 */
public class CellOrderComparator implements Comparator<Integer> {

    private final Object values;
    private final int kind;

    public CellOrderComparator(Object values, int kind) {
        this.values = values;
        this.kind = kind;
    }

    @Override
    public int compare(Integer a, Integer b) {
        int result = 0;
        if (kind == 2) {
            int[] priority = (int[]) values;
            int pa = priority[a];
            int pb = priority[b];
            if ((pa < 0) != (pb < 0)) {
                return pa < 0 ? 1 : -1;
            }
            result = Integer.compare(pa, pb);
        } else if (kind == 3) {
            float[] ratios = (float[]) values;
            result = Float.compare(ratios[a], ratios[b]);
        }
        return result != 0 ? result : Integer.compare(a, b);
    }
}
