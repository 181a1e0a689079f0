/*
 * Drives two kinds of animation from one ValueAnimator update listener. mode chooses the kind, and
 * holder is cast to the matching type. Mode 0 fades a WalletContext's primary and secondary views
 * between the given alphas and widens resizeView from startWidth to targetWidth. Any other mode
 * plays a PreviewTransition, and there the float fields serve as a scale target, translation
 * offsets, an inset size and a footer offset instead of start and end values.
 */
package org.telegram.ui.Wallet;

import android.animation.ValueAnimator;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.math.MathUtils;

import org.telegram.ui.Components.EaseInterpolators;
import mathutil.MathHelper;
import transitions.PreviewTransition;

public final class WalletAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final KeyEvent.Callback holder;
    public final float startValue;
    public final float endValue;
    public final int startWidth;
    public final float secondStartValue;
    public final float secondEndValue;

    public WalletAnimationUpdateListener(KeyEvent.Callback holder, float startValue, float endValue, float secondStartValue, float secondEndValue, int startWidth, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.startValue = startValue;
        this.endValue = endValue;
        this.secondStartValue = secondStartValue;
        this.secondEndValue = secondEndValue;
        this.startWidth = startWidth;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (mode) {
            case 0:
                WalletContext what = (WalletContext) holder;
                float val = (float) animation.getAnimatedValue();
                float emojiOut = EaseInterpolators.easeOut.getInterpolation(val);
                // The fades finish early: val * 320 / 120 reaches 1 at val 0.375. At val 0.2 the
                // fade input is about 0.53, while the width uses the whole eased val.
                float emojiProgress = EaseInterpolators.easeOut.getInterpolation(Math.min(1f,
                        val * 320 / 120f));
                what.primaryView.setAlpha((endValue - startValue) * emojiProgress + startValue);
                what.secondaryView.setAlpha((secondEndValue - secondStartValue) * emojiProgress + secondStartValue);

                ViewGroup.LayoutParams layoutParams = what.resizeView.getLayoutParams();
                // The width is eased from startWidth to targetWidth and rounded. For example, 100
                // to 200 at an eased 0.5 gives 150. requestLayout then applies the changed params.
                layoutParams.width = Math.round((what.targetWidth - startWidth) * emojiOut + startWidth);
                what.resizeView.requestLayout();
                break;
            default:
                PreviewTransition what0 = (PreviewTransition) holder;
                what0.progress = (float) animation.getAnimatedValue();

                float anim = what0.progress;
                float startScale = 1f;
                // The scale is interpolated by MathHelper between 1 and startValue, using the
                // current progress.
                float scale = MathHelper.interpolate(startScale, startValue, anim, startValue);

                View container = what0.container;
                container.setScaleX(scale);
                container.setScaleY(scale);
                // endValue and secondStartValue are X and Y offsets, and secondEndValue is an
                // inset. All three shrink to 0 as progress reaches 1.
                container.setTranslationX((1f - what0.progress) * endValue);
                container.setTranslationY((1f - what0.progress) * secondStartValue);
                int textSize = (int) ((1f - what0.progress) * secondEndValue);
                what0.clipView.setInsets(textSize, textSize);
                // These fades use progress * 2 - 1 clamped to 0..1, so they stay hidden for the
                // first half and play over the second. Progress 0.75 gives 0.5, which is backdrop
                // alpha 127.
                float progress = MathUtils.clamp(what0.progress * 2f - 1f, 0f, 1f);
                what0.backdrop.setAlpha((int) (progress * 255));
                what0.titleView.setAlpha(progress);
                what0.subtitleView.setAlpha(progress);
                // Here startWidth is the footer's starting Y offset, not a width.
                what0.footerView.setTranslationY((1f - what0.progress) * startWidth);
                what0.footerView.setAlpha(progress);
                // The preview bitmap fades over the whole run and is skipped when it is absent.
                if (what0.previewBitmap != null) {
                    what0.previewBitmap.setAlpha((int) (what0.progress * 255));
                }
                what0.overlayView.setAlpha(progress);
                break;
        }
    }
}
