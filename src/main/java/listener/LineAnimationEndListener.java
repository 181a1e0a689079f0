/*
 * A single callback that receives the Animator that finished.
 */
package listener;

import android.animation.Animator;

/**
 * Hears the end of a spotlight line animation (NormalLineAnimDrawable).
 */
public interface LineAnimationEndListener {
    void onAnimationEnd(Animator animator);
}
