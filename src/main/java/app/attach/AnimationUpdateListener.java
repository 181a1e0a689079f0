/*
 * Forwards each frame of a ValueAnimator to an ArticleView: mode 0 drives the view's own progress,
 * and any other mode defers to a static ArticleView handler.
 */
package app.attach;

import android.animation.ValueAnimator;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final ArticleView owner;

    public AnimationUpdateListener(final ArticleView owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override public void onAnimationUpdate(final ValueAnimator animation) {
        switch (mode) {
            case 0:
                // The cast unboxes a Float; an animator producing other values would throw here.
                owner.animationProgress = (float)animation.getAnimatedValue();
                owner.applyAnimationProgress();
                break;
            default: ArticleView.handleAnimatorUpdate(owner, animation); break;
        }
    }
}
