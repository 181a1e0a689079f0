/*
 * Lays out a balance amount with a trailing arrow or badge, and moves all three between a compact
 * look and an expanded one as animationProgress goes from 0 to 1. Children are measured with room
 * for the text's later scale and laid out at the origin. After that they are placed only by the
 * translation, scale and alpha set in applyAnimationState, which takes its right-hand spacing from
 * getTrailingInset and getSuffixInset. Code that changes animationProgress, pressProgress or
 * hidden must call applyAnimationState itself. onMeasure also reads animationProgress, so a size
 * that depends on it needs a new layout pass.
 */
package org.telegram.ui.Wallet;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import layoututils.LayoutHelper;

/**
 * Balance label that scales and moves between a collapsed state (animationProgress 0) and an
 * expanded one (1).
 */
public final class CollapsingBalanceView extends FrameLayout {
    /**
     * Measured at its unscaled size; its visual growth comes only from scaleX and scaleY.
     */
    public final TextView amountText;
    public final ImageView arrowIcon;
    /**
     * Optional and null-checked at every use. When set, it is measured and laid out as a fixed
     * 40dp square.
     */
    public BadgeView badgeView;
    /**
     * Affects only the badge: while set, the badge's alpha is 0 whatever the progress.
     */
    public boolean hidden;
    public float animationProgress;
    /**
     * Multiplies the badge's scale on top of the progress-driven growth; at 0 there is no squash.
     */
    public float pressProgress;

    public CollapsingBalanceView(Context context) {
        super(context);
        // Clipping is off so the scaled text and the badge, which reach past their laid-out boxes,
        // stay visible.
        setClipChildren(false);
        setClipToPadding(false);

        amountText = new TextView(context);
        amountText.setSingleLine(true);
        amountText.setIncludeFontPadding(false);
        amountText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        amountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        amountText.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf", true));
        addView(amountText);

        arrowIcon = new ImageView(context);
        arrowIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        arrowIcon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        addView(arrowIcon, LayoutHelper.createFrame(16.0f, 16));
    }

    // Interpolates between the collapsed and expanded layouts by animationProgress.
    public final void applyAnimationState() {
        float collapsedTopMargin = AndroidUtilities.dp(19);
        // Vertical center goes from 19dp at progress 0 to half the view height at progress 1.
        float animatedTopMargin = collapsedTopMargin + (getHeight() * 0.5f - AndroidUtilities.dp(19)) * animationProgress;
        // Horizontal centre line for the arrow and badge. With a 300 px wide view and a 16 px
        // trailing inset it is 300 - 8 = 292.
        float trailingAnchor = getWidth() - getTrailingInset() * 0.5f;
        amountText.setPivotX(amountText.getWidth());
        amountText.setPivotY(amountText.getHeight() * 0.5f);
        // 0.42857146 is 3/7, so text grows to 10/7 of its size; 14dp text appears as 20dp when
        // expanded. Pivot at the right edge keeps it right-aligned while scaling.
        amountText.setScaleX(1f + 0.42857146f * animationProgress);
        amountText.setScaleY(1f + 0.42857146f * animationProgress);
        // The text's right edge sits at the width minus both insets. Because the pivot is that
        // right edge, scaling only grows the text leftwards.
        amountText.setTranslationX(getWidth() - getTrailingInset() - getSuffixInset() - amountText.getWidth());
        amountText.setTranslationY(animatedTopMargin - amountText.getHeight() * 0.5f);
        // The arrow is 16dp square, so subtracting 8dp centres it on the anchor. The badge below
        // subtracts 20dp to centre its 40dp box.
        arrowIcon.setTranslationX(trailingAnchor - AndroidUtilities.dp(8));
        arrowIcon.setTranslationY(animatedTopMargin - AndroidUtilities.dp(8));
        // Arrow fades out as the badge fades in, so only one is visible at each end.
        arrowIcon.setAlpha(1f - animationProgress);
        if (badgeView != null) {
            badgeView.setTranslationX(trailingAnchor - AndroidUtilities.dp(20));
            badgeView.setTranslationY(animatedTopMargin - AndroidUtilities.dp(20));
            badgeView.setPivotX(AndroidUtilities.dp(20));
            badgeView.setPivotY(AndroidUtilities.dp(20));
            // The press squash widens by up to 12% and flattens by up to 18%; the badge also grows
            // from 60% to full size with progress.
            badgeView.setScaleX((1f + 0.12f * pressProgress) * (0.6f + 0.4f * animationProgress));
            badgeView.setScaleY((1f - 0.18f * pressProgress) * (0.6f + 0.4f * animationProgress));
            badgeView.setAlpha(hidden ? 0f : animationProgress);
        }
    }

    public final float getSuffixInset() {
        // Linear from 2dp at progress 0 to 7dp at progress 1.
        return AndroidUtilities.dp(2) + (AndroidUtilities.dp(7) - AndroidUtilities.dp(2)) * animationProgress;
    }

    public final float getTrailingInset() {
        // Linear from 16dp at progress 0 to 23dp at progress 1; its half is the shared center line
        // for arrow and badge.
        return AndroidUtilities.dp(16) + (AndroidUtilities.dp(23) - AndroidUtilities.dp(16)) * animationProgress;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are laid out at the origin; applyAnimationState places them by translation, so
        // position changes need no new layout.
        amountText.layout(0, 0, amountText.getMeasuredWidth(), amountText.getMeasuredHeight());
        arrowIcon.layout(0, 0, AndroidUtilities.dp(16), AndroidUtilities.dp(16));
        if (badgeView != null) {
            badgeView.layout(0, 0, AndroidUtilities.dp(40), AndroidUtilities.dp(40));
        }
        // Layout always ends by applying the animation state again, so a size change also moves
        // the children.
        applyAnimationState();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Room left for the text after both insets, clamped at 0 so a narrow view never yields a
        // negative size.
        int maxAmountWidth = Math.max(0, widthSize - Math.round(getTrailingInset() + getSuffixInset()));
        // The limit is divided by the current scale so the scaled text still fits. For example,
        // 100 px of room at progress 1 allows about 70 px of unscaled text.
        amountText.measure(
                MeasureSpec.makeMeasureSpec((int) (maxAmountWidth / (1f + 0.42857146f * animationProgress)), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(16), MeasureSpec.EXACTLY));
        arrowIcon.measure(
                MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(16), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(16), MeasureSpec.EXACTLY));
        if (badgeView != null) {
            badgeView.measure(
                    MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(40), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(40), MeasureSpec.EXACTLY));
        }
        float resolvedAmountWidth =
                androidx.core.app.nul_2.y(animationProgress, 0.42857146f, 1f, amountText.getMeasuredWidth())
                        + getSuffixInset();
        // Width is the scaled text width plus both insets, rounded up so scaled text is not
        // clipped.
        setMeasuredDimension(
                View.resolveSize((int) Math.ceil(resolvedAmountWidth + getTrailingInset()), widthMeasureSpec),
                View.resolveSize(AndroidUtilities.dp(40), heightMeasureSpec));
    }
}
