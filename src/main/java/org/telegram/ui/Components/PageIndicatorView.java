/*
 * Draws a vertical page indicator. The view's height, less dp(8) padding at each end, is split
 * into at most three equal slots, with one translucent rounded bar per page and the current page
 * drawn over them in the full theme color. With more than three pages the bars scroll so the
 * selected one stays in view, and the top and bottom edges are faded on an offscreen layer.
 * setPageCount is the public entry: it jumps, slides the highlight through selectPosition, or runs
 * a combined count-and-scroll animation. onDraw reads the shared animation fields and
 * animationProgress on every frame.
 */
package org.telegram.ui.Components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;

public class PageIndicatorView extends View {
    /**
     * Index of the selected page; -1 until setPageCount first sets it, and onDraw draws nothing
     * while it is negative.
     */
    int position = -1;
    int pageCount = 0;

    boolean isAnimatingPosition;
    /**
     * Start index of the highlight slide; fractional when a running slide was retargeted midway.
     */
    float animatedPosition;
    int targetPosition;

    /**
     * True while a page count change animates; onDraw then interpolates slot size and scroll
     * between the previous and new values below.
     */
    boolean isAnimatingCount;
    private float animatedScrollStart;
    private float animatedScrollEnd;
    int previousPageCount;
    int newPageCount;
    private int previousItemSize;
    private int newItemSize;

    /**
     * Shared 0..1 progress of whichever animator is running; both update listeners write it.
     */
    float animationProgress;
    ValueAnimator animator;

    RectF rect = new RectF();
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorColor;
    /**
     * Position queued by selectPosition during a count animation and replayed when that animation
     * ends; -1 means none.
     */
    private int pendingPosition = -1;

    public PageIndicatorView(Context context) {
        super(context);

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setStrokeCap(Paint.Cap.ROUND);

        topFadePaint = new Paint();
        // Opaque-to-transparent gradient over dp(6); with DST_OUT it erases the layer fully at its
        // start and not at all at its end.
        Shader shader = new LinearGradient(0, 0, 0, AndroidUtilities.dp(6), new int[]{0xffffffff, 0x00000000}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP);
        topFadePaint.setShader(shader);
        topFadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        bottomFadePaint = new Paint();
        // Reverse gradient, so it erases most at the end of its dp(6) span, used for the bottom
        // edge.
        shader = new LinearGradient(0, 0, 0, AndroidUtilities.dp(6), new int[]{0x00000000, 0xffffffff}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP);
        bottomFadePaint.setShader(shader);
        bottomFadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        updateColors();
    }

    private void onPositionAnimationUpdate(ValueAnimator animation) {
        animationProgress = (float) animation.getAnimatedValue();
        invalidate();
    }

    private void onCountAnimationUpdate(ValueAnimator animation) {
        animationProgress = (float) animation.getAnimatedValue();
        invalidate();
    }

    /**
     * Slides the highlight to position. During a count animation the request is only queued. If a
     * slide is already heading to a different target, it is cancelled and restarted from the
     * highlight's current spot, so the bar keeps moving instead of jumping back.
     */
    private void selectPosition(int position) {
        if (isAnimatingCount) {
            // Applied once the page count animation ends
            pendingPosition = position;
            return;
        } else if (isAnimatingPosition) {
            if (targetPosition == position) {
                return;
            }
            if (animator != null) {
                animator.cancel();
            }
            // Current spot of the interrupted slide, e.g. sliding 1 to 3 interrupted at progress
            // 0.5 gives 1*0.5 + 3*0.5 = 2 as the new start.
            animatedPosition = (animatedPosition * (1f - animationProgress)) + (targetPosition * animationProgress);
        } else {
            animatedPosition = this.position;
        }

        // ValueAnimator.cancel notifies onAnimationEnd, which already stores the old target in
        // this.position before this check.
        if (position != this.position) {
            targetPosition = position;
            isAnimatingPosition = true;
            animationProgress = 0f;
            invalidate();
            animator = ValueAnimator.ofFloat(0, 1f);
            animator.addUpdateListener(animation -> onPositionAnimationUpdate(animation));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Commits the target, then replays any position queued while this slide ran.
                    isAnimatingPosition = false;
                    PageIndicatorView.this.position = targetPosition;
                    invalidate();
                    if (pendingPosition >= 0) {
                        selectPosition(pendingPosition);
                        pendingPosition = -1;
                    }
                }
            });
            animator.setInterpolator(EaseInterpolators.EASE_OUT);
            animator.setDuration(220);
            animator.start();
        }
    }

    /**
     * Sets position and page count together; the animated path sizes slots from getMeasuredHeight,
     * so it needs a measured view.
     */
    public void setPageCount(int position, int pageCount, boolean animated) {
        // Jumps without animation when nothing has been shown yet, when either count is zero, or
        // when not animated; the zero checks also keep the slot divisions below from dividing by
        // zero.
        if (this.position < 0 || pageCount == 0 || this.pageCount == 0 || !animated) {
            if (animator != null) {
                animator.cancel();
            }
            this.position = position;
            this.pageCount = pageCount;
            invalidate();
        } else {
            // Same count with a move of at most two pages, or any animation already running, only
            // slides the highlight; anything else runs the combined animation.
            if (this.pageCount == pageCount && (Math.abs(this.position - position) <= 2 || isAnimatingPosition || isAnimatingCount)) {
                selectPosition(position);
            } else {
                if (animator != null) {
                    // Cleared before cancel so the old animator's end listener, which cancel
                    // triggers, replays nothing.
                    pendingPosition = -1;
                    animator.cancel();
                }
                int padding = AndroidUtilities.dp(8);

                // Slot height for the old and new counts; at most three slots share the space,
                // e.g. 90 px of space and 5 pages gives 30 px each.
                previousItemSize = (getMeasuredHeight() - padding * 2) / Math.min(this.pageCount, 3);
                newItemSize = (getMeasuredHeight() - padding * 2) / Math.min(pageCount, 3);

                // Scroll that puts the slot before the selected one at the top, clamped at 0 and,
                // near the end, so the last slot ends at the bottom padding (worked example in
                // onDraw).
                animatedScrollStart = (this.position - 1) * previousItemSize;
                if (animatedScrollStart < 0) {
                    animatedScrollStart = 0;
                } else {
                    if (padding + ((this.pageCount - 1) * previousItemSize) - animatedScrollStart < getMeasuredHeight() - padding - previousItemSize) {
                        animatedScrollStart = (padding + ((this.pageCount - 1) * previousItemSize)) - (getMeasuredHeight() - padding - previousItemSize);
                    }
                }
                animatedScrollEnd = (position - 1) * newItemSize;
                if (animatedScrollEnd < 0) {
                    animatedScrollEnd = 0;
                } else {
                    if (padding + ((pageCount - 1) * newItemSize) - animatedScrollEnd < getMeasuredHeight() - padding - newItemSize) {
                        animatedScrollEnd = (padding + ((pageCount - 1) * newItemSize)) - (getMeasuredHeight() - padding - newItemSize);
                    }
                }

                // Fields take their final values at once and only onDraw interpolates, so the end
                // listener need not commit position.
                animatedPosition = this.position;
                targetPosition = position;
                this.position = position;
                previousPageCount = this.pageCount;
                newPageCount = pageCount;
                this.pageCount = pageCount;


                isAnimatingCount = true;
                isAnimatingPosition = true;
                animationProgress = 0f;
                invalidate();
                animator = ValueAnimator.ofFloat(0, 1f);
                animator.addUpdateListener(animation -> onCountAnimationUpdate(animation));
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Both flags drop together; a position queued meanwhile then starts its
                        // own slide.
                        isAnimatingCount = false;
                        isAnimatingPosition = false;
                        invalidate();
                        if (pendingPosition >= 0) {
                            selectPosition(pendingPosition);
                            pendingPosition = -1;
                        }
                    }
                });
                animator.setInterpolator(EaseInterpolators.EASE_OUT);
                animator.setDuration(220);
                animator.start();
            }
        }
    }

    public void updateColors() {
        indicatorColor = Theme.getColor("chat_topPanelLine");
        // Background bars use the theme color at 112/255 of its own alpha; the highlight paint
        // gets the color unchanged.
        paint.setColor(ColorUtils.setAlphaComponent(indicatorColor, (int) (Color.alpha(indicatorColor) / 255f * 112f)));
        indicatorPaint.setColor(Theme.getColor("chat_topPanelLine"));
    }

    Paint topFadePaint;
    Paint bottomFadePaint;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (position < 0 || pageCount == 0) {
            return;
        }
        // During a count animation bars are laid out for the larger count so the surplus ones can
        // fade in or out.
        int c = isAnimatingCount ? Math.max(previousPageCount, newPageCount) : pageCount;

        boolean fading = c > 3;
        if (fading) {
            // Offscreen layer, so the DST_OUT fades drawn at the end erase only this view's bars.
            canvas.saveLayerAlpha(0, 0, getMeasuredWidth(), getMeasuredHeight(), 255, Canvas.ALL_SAVE_FLAG);
        }

        int padding = AndroidUtilities.dp(8);
        float itemSize;
        if (isAnimatingCount) {
            itemSize = previousItemSize * (1f - animationProgress) + newItemSize * animationProgress;
        } else {
            if (pageCount == 0) {
                return;
            }
            itemSize = (getMeasuredHeight() - padding * 2f) / Math.min(pageCount, 3);
        }
        // Zero height gives zero-sized slots, and the index math below divides by itemSize.
        if (itemSize == 0) {
            return;
        }
        float offsetT = AndroidUtilities.dpf(0.7f);

        float scrollY;
        if (isAnimatingCount) {
            scrollY = animatedScrollStart * (1 - animationProgress) + animatedScrollEnd * animationProgress;
        } else {
            if (isAnimatingPosition) {
                float start = (animatedPosition - 1) * itemSize;
                float end = (targetPosition - 1) * itemSize;
                scrollY = start * (1 - animationProgress) + end * animationProgress;
            } else {
                scrollY = (position - 1) * itemSize;
            }
            // Example with padding 8, height 106, 5 pages (slot 30) and position 4: raw scroll 90;
            // 8+120-90=38 is below 106-8-30=68, so scroll becomes 128-68=60 and the last bar ends
            // at 98, the bottom padding line.
            if (scrollY < 0) {
                scrollY = 0;
            } else {
                if (padding + ((pageCount - 1) * itemSize) - scrollY < getMeasuredHeight() - padding - itemSize) {
                    scrollY = (padding + ((pageCount - 1) * itemSize)) - (getMeasuredHeight() - padding - itemSize);
                }
            }
        }

        float r = getMeasuredWidth() / 2f;
        // First bar to try is one slot above the visible top: with scroll 60 and slot 30, (68/30 -
        // 1) truncates to 1; at most six bars are tried.
        int i = Math.max(0, (int) (((padding + scrollY) / itemSize) - 1f));
        int to = Math.min(i + 6, isAnimatingCount ? Math.max(previousPageCount, newPageCount) : pageCount);
        for (; i < to; i++) {
            float yPos = padding + i * itemSize - scrollY;
            if (yPos + itemSize < 0 || yPos > getMeasuredHeight()) {
                continue;
            }
            // Inset by dpf(0.7) at each end to leave a gap between neighbors; a radius of half the
            // width rounds the ends.
            rect.set(0, yPos + offsetT, getMeasuredWidth(), yPos + itemSize - offsetT);
            // Bars beyond the new count fade out with progress and bars beyond the old count fade
            // in; after each one the paint is set back to the unscaled 76/255-based alpha.
            if (isAnimatingCount && i >= newPageCount) {
                paint.setColor(ColorUtils.setAlphaComponent(indicatorColor, (int) ((Color.alpha(indicatorColor) / 255f * 76f) * (1f - animationProgress))));
                canvas.drawRoundRect(rect, r, r, paint);
                paint.setColor(ColorUtils.setAlphaComponent(indicatorColor, (int) (Color.alpha(indicatorColor) / 255f * 76f)));
            } else if (isAnimatingCount && i >= previousPageCount) {
                paint.setColor(ColorUtils.setAlphaComponent(indicatorColor, (int) ((Color.alpha(indicatorColor) / 255f * 76f) * animationProgress)));
                canvas.drawRoundRect(rect, r, r, paint);
                paint.setColor(ColorUtils.setAlphaComponent(indicatorColor, (int) (Color.alpha(indicatorColor) / 255f * 76f)));
            } else {
                canvas.drawRoundRect(rect, r, r, paint);
            }
        }
        if (isAnimatingPosition) {
            // Highlight follows a fractional index between its start and target, in the same
            // scrolled coordinates as the bars.
            float yPos = padding + (animatedPosition * (1f - animationProgress) + targetPosition * animationProgress) * itemSize - scrollY;
            rect.set(0, yPos + offsetT, getMeasuredWidth(), yPos + itemSize - offsetT);
            canvas.drawRoundRect(rect, r, r, indicatorPaint);
        } else {
            float yPos = padding + position * itemSize - scrollY;
            rect.set(0, yPos + offsetT, getMeasuredWidth(), yPos + itemSize - offsetT);
            canvas.drawRoundRect(rect, r, r, indicatorPaint);
        }


        if (fading) {
            canvas.drawRect(0, 0, getMeasuredWidth(), AndroidUtilities.dp(6), topFadePaint);
            canvas.drawRect(0, getMeasuredHeight() - AndroidUtilities.dp(6), getMeasuredWidth(), getMeasuredHeight(), topFadePaint);
            // The gradients start at y 0, so the canvas is moved to the bottom strip before
            // drawing with the bottom gradient.
            canvas.translate(0, getMeasuredHeight() - AndroidUtilities.dp(6));
            canvas.drawRect(0, 0, getMeasuredWidth(), AndroidUtilities.dp(6), bottomFadePaint);
        }
    }
}
