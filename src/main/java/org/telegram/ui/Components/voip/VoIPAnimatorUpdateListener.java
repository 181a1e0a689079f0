/*
 * Single animator listener for several unrelated voip classes: the target is kept as an Object and
 * cast inside onAnimationUpdate to the type the mode expects, then handed with the animator to
 * that type's static update method.
 */
package org.telegram.ui.Components.voip;

import android.animation.ValueAnimator;

public final class VoIPAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final Object target;

    public VoIPAnimatorUpdateListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The constructor's target must match the mode (0 MosaicView, 1 AvatarWavesDrawable, 2
        // VoIPFloatingLayout, 3 VoIPOverlayBackground, any other VoIPPiPView), or the cast throws
        // ClassCastException on the first frame.
        switch (this.mode) {
            case 0:
                GroupCallPipContent.MosaicView.updateProgressFrom((GroupCallPipContent.MosaicView) this.target, valueAnimator);
                return;
            case 1:
                ImageWithWavesView.AvatarWavesDrawable.updateAmplitude((ImageWithWavesView.AvatarWavesDrawable) this.target, valueAnimator);
                return;
            case 2:
                VoIPFloatingLayout.updateFloatingProgress((VoIPFloatingLayout) this.target, valueAnimator);
                return;
            case 3:
                VoIPOverlayBackground.updateShowProgress((VoIPOverlayBackground) this.target, valueAnimator);
                return;
            default:
                VoIPPiPView.updateExpandProgress((VoIPPiPView) this.target, valueAnimator);
                return;
        }
    }
}
