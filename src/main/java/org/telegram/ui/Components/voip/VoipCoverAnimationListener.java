/*
 * Hands each ValueAnimator frame to VoIpCoverView's static alpha handler when mode is 0, and to
 * its scale handler for every other mode, passing the cover the listener was built with.
 */
package org.telegram.ui.Components.voip;

import android.animation.ValueAnimator;

public final class VoipCoverAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final VoIpCoverView cover;
    
    public VoipCoverAnimationListener(VoIpCoverView cover, int mode) {
        this.mode = mode;
        this.cover = cover;
    }
    
    @Override public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch(mode) {
            case 0: VoIpCoverView.onAlphaAnimationUpdate(cover, valueAnimator); break;
            default: VoIpCoverView.onScaleAnimationUpdate(cover, valueAnimator); break;
        }
    }
}
