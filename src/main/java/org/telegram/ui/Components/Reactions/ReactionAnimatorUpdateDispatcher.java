/*
 * Adapts one AnimatorUpdateListener type to three frame handlers, passing a target, an extra
 * argument and the ValueAnimator. Kinds 0 and 1 feed AddReactionsSpan with a View, and any other
 * kind feeds CustomEmojiReactionsWindow with an ArrayList.
 */
package org.telegram.ui.Components.Reactions;

import android.animation.ValueAnimator;
import android.view.View;

import java.util.ArrayList;

// Forwards animation updates to the handler selected by kind.
public final class ReactionAnimatorUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;
    /**
     * Its type depends on kind, so target, argument and kind must be chosen together. Otherwise a
     * cast fails with ClassCastException on the first frame, not at construction.
     */
    public final Object argument;

    public ReactionAnimatorUpdateDispatcher(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (kind) {
            case 0:
                AddReactionsSpan.onAnimateInUpdate((AddReactionsSpan) target, (View) argument, valueAnimator);
                break;

            case 1:
                AddReactionsSpan.onAnimateInViewUpdate((AddReactionsSpan) target, (View) argument, valueAnimator);
                break;

            default:
                CustomEmojiReactionsWindow.onAnimateImageInUpdate((CustomEmojiReactionsWindow) target, (ArrayList) argument, valueAnimator);
                break;

        }
    }
}
