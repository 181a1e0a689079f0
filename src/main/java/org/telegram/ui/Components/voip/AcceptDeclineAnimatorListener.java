/*
 * Forwards each frame of a ValueAnimator to one of three static progress handlers on
 * AcceptDeclineView, chosen by the mode fixed at construction, so one listener class serves
 * several animations of the same view.
 */
package org.telegram.ui.Components.voip;

import android.animation.ValueAnimator;

public final class AcceptDeclineAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final AcceptDeclineView view;

    public AcceptDeclineAnimatorListener(AcceptDeclineView acceptDeclineView, int mode) {
        this.mode = mode;
        this.view = acceptDeclineView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Mode 0 drives the accept handler and mode 1 the decline handler; any other value,
        // negatives included, reaches the retry handler.
        switch (this.mode) {
            case 0:
                AcceptDeclineView.updateAcceptProgress(this.view, valueAnimator);
                return;
            case 1:
                AcceptDeclineView.updateDeclineProgress(this.view, valueAnimator);
                return;
            default:
                AcceptDeclineView.updateRetryProgress(this.view, valueAnimator);
                return;
        }
    }
}
