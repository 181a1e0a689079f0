/*
 * Routes each frame of a ValueAnimator to one of three static handlers of VoipCoverEmoji, picked
 * by the constructor's mode, and passes along the emoji the listener was built for.
 */
package org.telegram.ui.Components.voip;

import android.animation.ValueAnimator;

public final class CoverEmojiAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final VoipCoverEmoji emoji;
    
    public CoverEmojiAnimationListener(VoipCoverEmoji emoji, int mode) {
        this.mode = mode;
        this.emoji = emoji;
    }
    
    @Override public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Any mode other than 0 or 1, such as 2 or -1, drives the position handler.
        switch(mode) {
            case 0: VoipCoverEmoji.onAppearAnimationUpdate(emoji, valueAnimator); break;
            case 1: VoipCoverEmoji.onScaleAnimationUpdate(emoji, valueAnimator); break;
            default: VoipCoverEmoji.onPositionAnimationUpdate(emoji, valueAnimator); break;
        }
    }
}
