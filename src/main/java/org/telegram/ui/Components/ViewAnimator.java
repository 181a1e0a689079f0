package org.telegram.ui.Components;

import android.view.View;

// Moves a view up or down from its place by an offset, animated.
public class ViewAnimator {

    private final View view;
    private float offsetY;

    public ViewAnimator(View view) {
        this.view = view;
    }

    public static ViewAnimator attach(View view) {
        return new ViewAnimator(view);
    }

    public void setOffsetY(float offset) {
        // Setting the same target again doesn't restart the animation.
        if (offsetY == offset) {
            return;
        }
        offsetY = offset;
        // offsetY is the target, not the current translation. Each change animates over 220 ms
        // from wherever the view is.
        view.animate().translationY(offset).setDuration(220).setInterpolator(EaseInterpolators.EASE_OUT).start();
    }
}
