package org.telegram.ui.Components;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

// The easing curves screens animate with.
public class EaseInterpolators {
    public static final Interpolator EASE_OUT = new PathInterpolator(0, 0, 0.58f, 1f);
    public static final Interpolator EASE_IN = new PathInterpolator(0.42f, 0, 1f, 1f);
}
