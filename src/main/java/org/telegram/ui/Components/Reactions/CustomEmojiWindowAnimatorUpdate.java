/*
 * Sends each frame of an arrow animation to CustomEmojiReactionsWindow.onArrowAnimationUpdate,
 * along with the window and the arrowSet flag.
 */
package org.telegram.ui.Components.Reactions;

import android.animation.ValueAnimator;

public final class CustomEmojiWindowAnimatorUpdate implements ValueAnimator.AnimatorUpdateListener {
    public final CustomEmojiReactionsWindow window;
    /**
     * Fixed at construction and passed unchanged on every frame.
     */
    public final boolean arrowSet;

    public CustomEmojiWindowAnimatorUpdate(CustomEmojiReactionsWindow window, boolean arrowSet) {
        this.window = window;
        this.arrowSet = arrowSet;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        CustomEmojiReactionsWindow.onArrowAnimationUpdate(window, valueAnimator, arrowSet);
    }
}
