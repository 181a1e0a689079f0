/*
 * Bridges ValueAnimator frames to four static handlers spread over several classes, each taking
 * two objects plus the animator. The mode fixes both which handler runs and what runtime types
 * owner and other must have.
 */
package org.telegram.ui.Components.voip;

import android.animation.ValueAnimator;
import android.view.View;

public final class GroupCallAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    
    /**
     * Held as Object so one class can carry different pairs; each switch case casts owner and
     * other to its own types.
     */
    public final Object owner;
    public final Object other;
    
    public GroupCallAnimationListener(Object owner, Object other, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.other = other;
    }
    @Override public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // A mismatch between mode and the runtime types throws ClassCastException on the first
        // frame, not at construction; for example, mode 1 needs two Views.
        switch(mode) {
            case 0: GroupCallRenderersContainer.onTextureViewAnimationUpdate((GroupCallRenderersContainer)owner, (GroupCallMiniTextureView)other, valueAnimator); break;
            case 1: VoIPStatusTextView.onCrossfadeAnimationUpdate((View)owner, (View)other, valueAnimator); break;
            case 2: VoIpGradientLayout.onBackgroundProviderAnimationUpdate((VoIpGradientLayout)owner, (VoIPBackgroundProvider)other, valueAnimator); break;
            default: VoipCoverEmoji.onEmojiViewAnimationUpdate((VoipCoverEmoji)owner, (View)other, valueAnimator); break;
        }
    }
}
