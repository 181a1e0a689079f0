/*
 * Sends each ValueAnimator frame to one of two static handlers of GroupCallRenderersContainer:
 * mode 0 goes to the overlay handler, and every other mode goes to the layout handler.
 */
package org.telegram.ui.Components.voip;

import android.animation.ValueAnimator;

public final class RenderersAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    /**
     * The container every frame is applied to, fixed for the listener's life.
     */
    public final GroupCallRenderersContainer that;
    
    public RenderersAnimationListener(GroupCallRenderersContainer that, int mode) {
        this.mode = mode;
        this.that = that;
    }
    
    @Override public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch(mode) {
            case 0: GroupCallRenderersContainer.onOverlayAnimationUpdate(that, valueAnimator); break;
            default: GroupCallRenderersContainer.onLayoutAnimationUpdate(that, valueAnimator); break;
        }
    }
}
