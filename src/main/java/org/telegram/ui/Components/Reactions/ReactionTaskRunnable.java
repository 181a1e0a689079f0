/*
 * Runnable for three deferred tasks that each take a single target: two static completion hooks,
 * and starting an animator.
 */
package org.telegram.ui.Components.Reactions;

import android.animation.ValueAnimator;

// Runs the task selected by kind; kind 2 starts the given animator.
public final class ReactionTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ReactionTaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Only kinds 0 and 1 have their own hooks. Every other kind, not only 2, treats the target
        // as a ValueAnimator and starts it.
        switch (kind) {
            case 0:
                ChatSelectionReactionMenuOverlay$3.onRunComplete((ChatSelectionReactionMenuOverlay$3) target);
                break;

            case 1:
                CustomEmojiReactionsWindow$2.onRun((CustomEmojiReactionsWindow$2) target);
                break;

            default:
                ((ValueAnimator) target).start();
                break;

        }
    }
}
