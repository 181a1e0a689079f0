package graphics;

import org.telegram.messenger.ne;

/**
 * Options built from numbers: the circle options of the osmdroid maps (AdAnalytics
 * onCreateCircleOptions) and a middle/upper/lower range (AdAnalytics(int size)).
 */
public final class GraphicsOptions implements ne {
    public final float middle;
    public final int upper;
    public final int lower;

    /**
     * Only middle comes from kind, widened to float; upper and lower are zero.
     */
    public GraphicsOptions(int kind) {
        this(kind, 0, 0);
    }

    public GraphicsOptions(float middle, int upper, int lower) {
        this.middle = middle;
        this.upper = upper;
        this.lower = lower;
    }
}
