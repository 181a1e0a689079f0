/*
 * Passes every animation frame to a static handler on GroupCallMiniTextureView, along with the
 * view it was built for; the mode decides whether switch progress or screencast progress is
 * updated.
 */
package org.telegram.ui.Components.voip;

import android.animation.ValueAnimator;

public final class GroupCallMiniTextureAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final GroupCallMiniTextureView view;

    public GroupCallMiniTextureAnimatorListener(GroupCallMiniTextureView groupCallMiniTextureView, int mode) {
        this.mode = mode;
        this.view = groupCallMiniTextureView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Only mode 0 reaches the switch handler; all other values go to the screencast handler.
        switch (this.mode) {
            case 0:
                GroupCallMiniTextureView.updateSwitchProgress(this.view, valueAnimator);
                return;
            default:
                GroupCallMiniTextureView.updateScreencastProgress(this.view, valueAnimator);
                return;
        }
    }
}
