/*
 * One animator update listener serves several animations, and kind picks which branch runs. Each
 * branch casts target and value to the types it needs, so the pair given to the constructor must
 * match the kind, or the casts throw. Kinds 0 and 7 read the animated value as an Integer and the
 * others as a Float, so the animator has to produce the matching type. Most branches write the
 * value into some state and then invalidate or redraw the owner.
 */
package app.attach;

import android.animation.ValueAnimator;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import app.animation.MultiAnimatorListener;

import gradient.GradientBackgroundDrawable;

import items.AnimatedItem;
import items.AnimatedItemContainer;

import org.telegram.ui.Charts.BaseChartView;
import org.telegram.ui.Charts.PieChartView;
import org.telegram.ui.Charts.PieChartViewData;
import org.telegram.ui.Charts.view_data.ChartBottomSignatureData;
import org.telegram.ui.Charts.view_data.ChartHorizontalLinesData;

/**
 * Animator update listener shared by several consumers; {@link #kind} selects which target and
 * value are updated.
 */
public final class TypedAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    /**
     * 0 to 8 pick the named branches; any other value falls through to the default branch.
     */
    public final int kind;
    public final Object target;
    public final Object value;

    public TypedAnimatorUpdater(Object target, Object value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        switch (kind) {
            case 0: {
                WebClient.AnimatedValueState n = (WebClient.AnimatedValueState) this.target;
                n.getClass();
                androidx.media3.common.lpt6 w = (androidx.media3.common.lpt6) this.value;
                // The value is stored in the state and also passed on to w.
                w.j(n.value = (Integer) animator.getAnimatedValue());
                break;
            }
            case 1: {
                org.telegram.ui.Cells.ProgressState c = (org.telegram.ui.Cells.ProgressState) this.target;
                org.telegram.ui.Cells.ProgressCell n = (org.telegram.ui.Cells.ProgressCell) this.value;
                c.progress = (Float) animator.getAnimatedValue();
                n.invalidate();
                break;
            }
            case 2: {
                View fd = (TextView) this.target;
                View tt = (TextView) this.value;
                fd.setAlpha((Float) animator.getAnimatedValue());
                // The two alphas always sum to 1; at 0.3, the first view is at 0.3 and the second
                // at 0.7.
                tt.setAlpha(1 - (Float) animator.getAnimatedValue());
                break;
            }
            case 3: {
                // These chart helpers get the animator itself and read its value on their own.
                BaseChartView.updateHorizontalLinesAlpha((BaseChartView) this.target, (ChartHorizontalLinesData) this.value, animator);
                break;
            }
            case 4: {
                BaseChartView.updateBottomSignatureAlpha((BaseChartView) this.target, (ChartBottomSignatureData) this.value, animator);
                break;
            }
            case 5: {
                PieChartView.updateLineAlpha((PieChartView) this.target, (PieChartViewData) this.value, animator);
                break;
            }
            case 6: {
                org.telegram.ui.Components.Paint.Views.FlipPreviewView view =
                        (org.telegram.ui.Components.Paint.Views.FlipPreviewView) this.target;
                // A one-element array shared by every update of this animation, so the content
                // swap runs only once.
                boolean[] flipped = (boolean[]) this.value;
                float value = (float) animator.getAnimatedValue();
                // First half turns the view away, second half turns it back after the content is swapped.
                if (value < 0.5f) {
                    // In the first half, the rotation goes from 0 to 90 degrees and the scale from
                    // 1 to 0.7; at value 0.25, progress 0.5 gives 45 degrees and a scale of 0.85.
                    float progress = value / 0.5f;
                    view.setRotationY(90f * progress);
                    view.flipScale = 0.7f + (1f - progress) * 0.3f;
                    view.invalidate();
                } else {
                    if (!flipped[0]) {
                        flipped[0] = true;
                        // The swap happens once the view is edge-on at 90 degrees, where the
                        // change cannot be seen.
                        view.content.bind(view.pendingItem, false);
                    }
                    // In the second half, the rotation goes from -90 to 0 and the scale from 0.7
                    // back to 1; at value 0.75, progress 0.5 gives -45 degrees and 0.85.
                    float progress = (value - 0.5f) / (1f - 0.5f);
                    view.setRotationY(-90 * (1 - progress));
                    view.flipScale = 0.7f + 0.3f * progress;
                    view.invalidate();
                }
                break;
            }
            case 7: {
                MultiAnimatorListener preview = (MultiAnimatorListener) this.target;
                Drawable backgroundDrawable = (Drawable) this.value;
                preview.getClass();
                // The animated value is used directly as the drawable's alpha.
                backgroundDrawable.setAlpha((int) animator.getAnimatedValue());
                org.telegram.ui.Components.Premium.PremiumPreviewContainer parentView =
                        (org.telegram.ui.Components.Premium.PremiumPreviewContainer) preview.target;
                View currentChildAt = parentView.previewView;
                // PreviewMessageCell is refreshed through invalidateCell; any other child gets a
                // plain invalidate.
                if (currentChildAt instanceof org.telegram.ui.Cells.PreviewMessageCell) {
                    ((org.telegram.ui.Cells.PreviewMessageCell) currentChildAt).invalidateCell();
                } else {
                    currentChildAt.invalidate();
                }
                break;
            }
            case 8: {
                GradientBackgroundDrawable bg = (GradientBackgroundDrawable) this.target;
                // colors holds the start colours, and each frame blends them toward
                // bg.targetColors: value 0 gives the start, 1 gives the targets.
                int[] colors = (int[]) this.value;
                float value = (float) animator.getAnimatedValue();
                // A new shader is built every frame, running from colors[0] at y=100 to colors[1]
                // at y=0, then placed by gradientMatrix.
                bg.gradient = new LinearGradient(0, 100, 0, 0, new int[] {
                    ColorUtils.blendARGB(colors[0], bg.targetColors[0], value),
                    ColorUtils.blendARGB(colors[1], bg.targetColors[1], value),
                }, null, Shader.TileMode.CLAMP);
                bg.gradient.setLocalMatrix(bg.gradientMatrix);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setShader(bg.gradient);
                // Putting the paint at key 0 replaces the previous frame's paint.
                bg.owner.paints.put(0, paint);

                // The light paint is the blended second colour moved 10% toward white; the dark
                // paint below is the blended first colour moved 10% toward black.
                bg.lightPaint.setColor(ColorUtils.blendARGB(ColorUtils.blendARGB(colors[1], bg.targetColors[1], value), 0xffffffff, 0.1f));
                bg.darkPaint.setColor(ColorUtils.blendARGB(ColorUtils.blendARGB(colors[0], bg.targetColors[0], value), 0xff000000, 0.1f));
                bg.invalidateSelf();
                break;
            }
            default: {
                AnimatedItemContainer holder = (AnimatedItemContainer) this.target;
                AnimatedItem item = (AnimatedItem) this.value;
                holder.getClass();
                // The item's progress is set before the container redraws, so the redraw uses the
                // new value.
                item.progress = (float) animator.getAnimatedValue();
                holder.redraw();
                break;
            }
        }
    }
}
