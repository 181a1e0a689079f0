/*
 * Forwards each frame of a ValueAnimator to one of four static update handlers of
 * VoIpSwitchLayout.VoIpButtonView. The handler is chosen by a mode fixed at construction, so one
 * listener class can serve several animations of the same button.
 */
package org.telegram.ui.Components.voip;

import android.animation.ValueAnimator;

public final class ButtonViewAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final VoIpSwitchLayout.VoIpButtonView buttonView;
    
    public ButtonViewAnimationListener(VoIpSwitchLayout.VoIpButtonView buttonView, int mode) {
        this.mode = mode;
        this.buttonView = buttonView;
    }
    
    @Override public final void onAnimationUpdate(ValueAnimator animator) {
        // Modes 0, 1 and 2 pick the press, icon and color handlers; every other value, negative
        // ones included, falls to the scale handler.
        switch(mode) {
            case 0: VoIpSwitchLayout.VoIpButtonView.onPressAnimationUpdate(buttonView, animator); break;
            case 1: VoIpSwitchLayout.VoIpButtonView.onIconAnimationUpdate(buttonView, animator); break;
            case 2: VoIpSwitchLayout.VoIpButtonView.onColorAnimationUpdate(buttonView, animator); break;
            default: VoIpSwitchLayout.VoIpButtonView.onScaleAnimationUpdate(buttonView, animator); break;
        }
    }
}
