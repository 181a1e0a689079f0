/*
 * Forwards each ValueAnimator frame to a static handler of VoIPToggleButton, with the button given
 * at construction: the icon handler for mode 0 and the color handler for every other mode.
 */
package org.telegram.ui.Components.voip;

import android.animation.ValueAnimator;

public final class VoipToggleAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final VoIPToggleButton button;
    
    public VoipToggleAnimationListener(VoIPToggleButton button, int mode) {
        this.mode = mode;
        this.button = button;
    }
    
    @Override public final void onAnimationUpdate(ValueAnimator animation) {
        switch(mode) {
            case 0: VoIPToggleButton.onIconAnimationUpdate(button, animation); break;
            default: VoIPToggleButton.onColorAnimationUpdate(button, animation); break;
        }
    }
}
