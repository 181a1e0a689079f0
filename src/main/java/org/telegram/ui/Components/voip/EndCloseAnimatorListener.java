/*
 * Feeds each frame of a transition animator, together with the captured TransitionValues, to one
 * of four static handlers on EndCloseLayout$1 chosen by mode, so a single listener type can drive
 * bounds, alpha, translation or radius.
 */
package org.telegram.ui.Components.voip;

import android.animation.ValueAnimator;
import android.transition.TransitionValues;

public final class EndCloseAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final TransitionValues values;

    public EndCloseAnimatorListener(TransitionValues transitionValues, int mode) {
        this.mode = mode;
        this.values = transitionValues;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Modes 0, 1 and 2 select bounds, alpha and translation; any other value selects the
        // radius handler.
        switch (this.mode) {
            case 0:
                EndCloseLayout$1.updateBounds(this.values, valueAnimator);
                return;
            case 1:
                EndCloseLayout$1.updateAlpha(this.values, valueAnimator);
                return;
            case 2:
                EndCloseLayout$1.updateTranslation(this.values, valueAnimator);
                return;
            default:
                EndCloseLayout$1.updateRadius(this.values, valueAnimator);
                return;
        }
    }
}
