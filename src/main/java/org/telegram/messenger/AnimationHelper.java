package org.telegram.messenger;

import android.view.ViewPropertyAnimator;

/** Small view animations. */
public class AnimationHelper {

    /** Fades the animator's view to alpha over duration ms. */
    public static ViewPropertyAnimator animateAlpha(ViewPropertyAnimator animator, float alpha, int duration) {
        // Starts at once. The returned animator lets the caller add more.
        animator.alpha(alpha).setDuration(duration).start();
        return animator;
    }
}
