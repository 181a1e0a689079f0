package org.telegram.ui.Components;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

// The easing curves screens animate with.
public class EaseInterpolators implements Interpolator {
    /**
     * These are the CSS ease-out, ease-in and ease control points.
     */
    public static final Interpolator EASE_OUT = new PathInterpolator(0, 0, 0.58f, 1f);
    public static final Interpolator EASE_IN = new PathInterpolator(0.42f, 0, 1f, 1f);
    // The standard curve: quick start, gentle end.
    public static final Interpolator DEFAULT = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);

    private final Interpolator curve;

    /** A cubic Bezier easing curve through (0,0), (x1,y1), (x2,y2), (1,1). */
    public EaseInterpolators(double x1, double y1, double x2, double y2) {
        // The doubles are narrowed to float for PathInterpolator. Input is the 0..1 fraction of
        // elapsed time.
        curve = new PathInterpolator((float) x1, (float) y1, (float) x2, (float) y2);
    }

    @Override
    public float getInterpolation(float input) {
        return curve.getInterpolation(input);
    }
}
