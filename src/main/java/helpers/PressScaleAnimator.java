package helpers;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.StateListAnimator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

/**
 * Press feedback for a clickable view: while pressed the view shrinks by a small fraction, and on
 * release it springs back to full size with a little overshoot.
 */
public final class PressScaleAnimator {

    private PressScaleAnimator() {
    }

    /**
     * scale is how much smaller the pressed view gets (0.02 draws it at 98%); tension is the
     * overshoot of the release.
     */
    public static void apply(View view, float scale, float tension) {
        StateListAnimator animator = new StateListAnimator();
        // Pressing shrinks over 100 ms and decelerates toward the smaller size.
        animator.addState(new int[]{android.R.attr.state_pressed}, scaleTo(view, 1f - scale, 100, new DecelerateInterpolator()));
        // The empty state set matches every state. It must come after the pressed entry because
        // the first matching entry wins.
        animator.addState(new int[0], scaleTo(view, 1f, 350, new OvershootInterpolator(tension)));
        // Replaces any state list animator the view already had.
        view.setStateListAnimator(animator);
    }

    private static Animator scaleTo(View view, float scale, long duration, TimeInterpolator interpolator) {
        // With one value per property the animation starts from the current scale, so a release
        // mid-press springs back from where the shrink stopped.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, scale),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, scale));
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        return animator;
    }
}
