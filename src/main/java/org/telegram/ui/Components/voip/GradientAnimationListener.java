/*
 * Relays each ValueAnimator frame to one of six static handlers of VoIpGradientLayout, the one
 * picked by the mode given at construction. The layout and mode are final, so a listener stays
 * bound to one kind of animation for its whole life.
 */
package org.telegram.ui.Components.voip;

import android.animation.ValueAnimator;

public final class GradientAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final VoIpGradientLayout layout;
    
    public GradientAnimationListener(VoIpGradientLayout layout, int mode) {
        this.mode = mode;
        this.layout = layout;
    }
    
    @Override public final void onAnimationUpdate(ValueAnimator animator) {
        // Modes 0 through 4 map one to one onto the show, hide, color, rotation and position
        // handlers; 5 and every other value land on the alpha handler.
        switch(mode) {
            case 0: VoIpGradientLayout.onShowAnimationUpdate(layout, animator); break;
            case 1: VoIpGradientLayout.onHideAnimationUpdate(layout, animator); break;
            case 2: VoIpGradientLayout.onColorAnimationUpdate(layout, animator); break;
            case 3: VoIpGradientLayout.onRotationAnimationUpdate(layout, animator); break;
            case 4: VoIpGradientLayout.onPositionAnimationUpdate(layout, animator); break;
            default: VoIpGradientLayout.onAlphaAnimationUpdate(layout, animator); break;
        }
    }
}
