package org.telegram.ui.Components.Paint.Views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Runs onEnd when an animation of the owner view ends on its own; a cancelled one (replaced by a
 * newer animation) runs nothing.
 */
public class AnimEndListener extends AnimatorListenerAdapter {
    public final Object owner;
    public final Runnable onEnd;
    /**
     * This flag is set once and never cleared, so one listener serves only one animation run.
     */
    public boolean cancelled;

    public AnimEndListener(Object owner, Runnable onEnd) {
        this.owner = owner;
        this.onEnd = onEnd;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Android calls onAnimationEnd after onAnimationCancel as well; this flag keeps onEnd from
        // running then.
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!cancelled && onEnd != null) {
            onEnd.run();
        }
    }
}
