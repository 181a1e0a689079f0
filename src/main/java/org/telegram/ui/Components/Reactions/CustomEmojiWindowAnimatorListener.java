/*
 * Lets one AnimatorUpdateListener type serve three animations on two classes. Each frame's
 * ValueAnimator is passed, together with the target, to the static handler chosen by kind.
 */
package org.telegram.ui.Components.Reactions;

import android.animation.ValueAnimator;

// Forwards animation updates to the handler selected by kind.
public final class CustomEmojiWindowAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    /**
     * Held as Object because it is a CustomEmojiReactionsWindow for kinds 0 and 1 and a
     * ChatSelectionReactionMenuOverlay for every other kind. A mismatch throws ClassCastException
     * on the first frame.
     */
    public final Object target;

    public CustomEmojiWindowAnimatorListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (kind) {
            case 0:
                CustomEmojiReactionsWindow.onPositionsAnimationUpdate((CustomEmojiReactionsWindow) target, valueAnimator);
                break;

            case 1:
                CustomEmojiReactionsWindow.onPositionsTransitionUpdate((CustomEmojiReactionsWindow) target, valueAnimator);
                break;

            default:
                ChatSelectionReactionMenuOverlay.onSelectionAnimationUpdate((ChatSelectionReactionMenuOverlay) target, valueAnimator);
                break;

        }
    }
}
