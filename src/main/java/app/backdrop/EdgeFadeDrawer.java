/*
 * Draws masks onto the scroll container's canvas on each frame. It scales and fades the list to
 * follow the backdrop's state, erases a pill under the anchor, and fades content above the anchor
 * and past the clip line with DST_IN gradients. While rows animate it also sets a per-row alpha
 * and sweeps a gradient edge across them. Positions come from screen locations of the list, the
 * widget and the anchor, divided by the list's scale to give unscaled list coordinates. The
 * scratch arrays, paints, shaders and matrix belong to ChatScreenState and are reused on every
 * frame.
 */
package app.backdrop;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.view.animation.AnimationUtils;

import java.util.function.Consumer;

import org.telegram.messenger.Utilities;
import org.telegram.ui.yn;

/**
 * Paints the fade masks of the scroll container, the cut-out behind the anchor
 * and, while the rows animate in or out, the per-row reveal curve.
 */
public final class EdgeFadeDrawer implements Consumer<Canvas> {
    public final ChatScreenState host;
    public final ScrollableListView scrollView;
    public final BannerAdListener2 anchor;

    public EdgeFadeDrawer(ChatScreenState host, ScrollableListView scrollView, BannerAdListener2 anchor) {
        this.host = host;
        this.scrollView = scrollView;
        this.anchor = anchor;
    }

    @Override public void accept(Canvas c) {
        ChatScreenState h = this.host;
        int[] childLoc = h.scrollLocation;
        int[] scrollLoc = h.badgeLocation;
        float[] topAndRounding = h.radii;
        RectF badgeRect = h.badgeRect;
        RectF bottomRect = h.buttonRect;
        Paint gradientPaint = h.gradientPaint;
        Paint gradientPaint2 = h.edgePaint;
        int[] clipArray = h.widgetLocation;
        Paint clip2 = h.maskPaint;
        int[] localArray = h.tmpLocation;
        Paint roundedBg = h.clearPaint;
        Matrix clip3 = h.matrix;
        ScrollableListView child = scrollView;

        // The scroll bar is switched off on every draw, so it stays off even if something turns it
        // back on.
        if (child.isVerticalScrollBarEnabled()) { child.setVerticalScrollBarEnabled(false); }
        // attachWidget runs only once, on the first draw after a widget exists; the initialized
        // flag guards it.
        if (!h.initialized && h.widget != null) {
            h.initialized = true;
            ChatScreenState.attachWidget(h.widget);
        }
        // Until a widget exists and clipY is a real number, nothing is scaled or masked.
        if (h.widget == null || Float.isNaN(h.clipY)) { return; }
        // animT is 1 without a backdrop. Below half open it runs from -0.0001 to -1.0001 over 150
        // ms after closeStartMs, so 75 ms gives -0.5001; the extra -0.0001 keeps it negative at
        // time zero. When closing is set it runs 0..1 over 470 ms after openStartMs; otherwise it
        // is 0.
        float animT = 1f;
        if (h.backdrop != null) {
            if (h.backdrop.openProgress < 0.5f) {
                animT = -Utilities.clamp01((float) (AnimationUtils.currentAnimationTimeMillis() - h.backdrop.closeStartMs) / 150f) - 0.0001f;
            } else if (h.backdrop.closing) {
                animT = Utilities.clamp01((float) (AnimationUtils.currentAnimationTimeMillis() - h.backdrop.openStartMs) / 470f);
            } else {
                animT = 0f;
            }
        }
        BackdropView closeAnim = h.backdrop;
        // Set to 1 only when the backdrop is more than half open.
        int amination2 = (closeAnim != null && closeAnim.openProgress > 0.5f) ? 1 : 0;
        float prog = h.backdrop != null ? Utilities.clamp01(h.backdrop.alphaTarget) : 1f;
        float rv = 1.0f - prog;
        float scaleAmount = yn.n(rv, rv, rv, 1.0f) * 0.25f;
        float styleParam = amination2 != 0 ? h.backdrop.settleProgress() : -1f;
        // Target list scale. With settle progress s ≥ 0 it is a cubic ease-out from 0.75 to 1;
        // s=0.5 gives 0.75+0.25·0.875=0.96875. Otherwise it is 1 at prog ≥ 0.999, else the larger
        // of the current scale and 0.75+scaleAmount, so this branch never shrinks the list.
        float a3 = styleParam >= 0f ? (0.75f + 0.25f * (1.0f - (1.0f - styleParam) * (1.0f - styleParam) * (1.0f - styleParam))) : ((float) prog >= 0.999f ? 1f : Math.max(child.getScaleX(), 0.75f + scaleAmount));
        // When more than half open, alpha reaches 1 at prog 0.55; prog 0.275 gives 0.5.
        float a4 = (amination2 != 0) ? Math.min(1f, (float) prog / 0.55f) : 1f;
        if (styleParam >= 0f && styleParam < 1f) { h.backdrop.invalidate(); }
        // Redraws keep coming while the list is still below full scale.
        if (a3 < 1f) { child.postInvalidateOnAnimation(); }
        if (child.getScaleX() != a3) {
            float alphaAdjustment = 0f;
            // Adds each ancestor's top from the list up to the widget, so clipY can be expressed
            // in the list's own coordinates.
            for (View view2 = child; view2 != null && view2 != h.widget && view2.getParent() instanceof View; view2 = (View) view2.getParent()) { alphaAdjustment += (float) view2.getTop(); }
            // The pivot sits on the clip line, clamped to [0, height], so the list shrinks toward
            // that line.
            float scale = Float.isNaN(h.clipY) ? (float) child.getHeight() : Math.max(0f, Math.min((float) child.getHeight(), h.clipY - alphaAdjustment));
            child.setPivotX(child.getWidth() / 2.0f);
            child.setPivotY(scale);
            child.setScaleX(a3);
            child.setScaleY(a3);
        }
        if (child.getAlpha() != a4) { child.setAlpha(a4); }
        child.getLocationOnScreen(localArray);
        h.widget.getLocationOnScreen(clipArray);
        // c2 is how far the list's top lies below the widget's top on screen.
        float c2 = (float) localArray[1] - clipArray[1];
        // Guards the divisions below against a scale near zero.
        float dy = child.getScaleY() > 0.01f ? child.getScaleY() : 1f;
        float maskX = child.getWidth();
        // Shaders and transfer modes are built once. DST_IN keeps the list only where the gradient
        // is opaque, and DST_OUT erases wherever roundedBg paints.
        if (h.topShader == null) {
            gradientPaint2.setShader(h.topShader = ChatScreenState.createGradient(false));
            gradientPaint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            gradientPaint.setShader(h.bottomShader = ChatScreenState.createGradient(true));
            gradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            roundedBg.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        }
        View view = anchor;
        view.getLocationOnScreen(localArray);
        float a6 = (float) localArray[1] - clipArray[1];
        // y is the anchor's top and y2 is its bottom plus 12dp, both in unscaled list coordinates.
        float y = (a6 - c2) / dy;
        float y2 = y + (this.anchor.getHeight() + org.telegram.messenger.y_2.P(12.0f)) / dy;
        if (h.badge != null) {
            // The badge gets the anchor's bottom minus insetBottom in widget coordinates, and is
            // invalidated only when that value changes.
            float scrollTranslationX = a6 + (float) this.anchor.getHeight() - h.insetBottom;
            StackedBadgeView sb = h.badge;
            if (sb.scrollAlpha != scrollTranslationX) {
                sb.scrollAlpha = scrollTranslationX;
                sb.invalidate();
            }
        }
        int[] anchorLoc = h.anchorLocation;
        view.getLocationOnScreen(anchorLoc);
        int[] anchorContentLoc = h.scrollOffsetLocation;
        child.getLocationOnScreen(anchorContentLoc);
        float a7 = ((float) anchorLoc[0] - (float) anchorContentLoc[0]) / child.getScaleX();
        // The anchor rect, shrunk by the insets, is erased at full alpha as a pill whose radius is
        // half its height.
        bottomRect.set(a7 + h.insetX / dy, y + h.insetY / dy, (float) (this.anchor.getWidth() - h.insetX) / dy + a7, y + (this.anchor.getHeight() - h.insetBottom) / dy);
        roundedBg.setAlpha(255);
        c.drawRoundRect(bottomRect, bottomRect.height() / 2f, bottomRect.height() / 2f, roundedBg);
        // The matrix scales the bottom shader by y2−y and moves it to y. The rect starts at the
        // higher of y and the widget's top, -c2/dy.
        clip3.setScale(1.0f, y2 - y);
        clip3.postTranslate(0.0f, y);
        h.bottomShader.setLocalMatrix(clip3);
        c.drawRect(0.0f, Math.min(y, -c2 / dy), maskX, y2, gradientPaint);
        // Gradient band of 10dp ending at the clip line.
        float fadeHeight = org.telegram.messenger.y_2.P(10.0f);
        // fadeTop is 10dp above the clip line, in list coordinates.
        float fadeTop = (h.clipY - c2 - fadeHeight) / dy;
        float fadeScaled = fadeHeight / dy;
        clip3.setScale(1.0f, fadeScaled);
        clip3.postTranslate(0.0f, fadeTop);
        h.topShader.setLocalMatrix(clip3);
        // The rect runs at least 200dp past the list's height, so everything below the clip line
        // is masked.
        c.drawRect(0.0f, fadeTop, maskX, Math.max(fadeScaled + fadeTop, org.telegram.messenger.y_2.P(200.0f) + child.getHeight()), gradientPaint2);
        float t = animT;
        // The row curve runs only while animT < 1 and the backdrop is not past half open. prog2 is
        // the alpha target when it is past half, and animT otherwise.
        boolean curveMode = t < 1f && amination2 == 0;
        float prog2 = amination2 != 0 ? (float) prog : t;
        BackdropView tuningParams = h.backdrop;
        if (tuningParams != null) {
            float a8 = tuningParams.topInset();
            // ScrollSyncListener also reapplies this value to the anchor on each scroll.
            h.footerTranslation = h.headerOffset - (a8 - org.telegram.messenger.y_2.P(8.0f));
            if (anchor.getTranslationY() != h.footerTranslation) {
                anchor.setTranslationY(h.footerTranslation);
                anchor.invalidate();
            }
            float a9 = prog2;
            float translateAlphaBase;
            float translateAlpha;
            // For 0 ≤ a9 < 1, alpha reaches 1 at 0.35 and scale eases from 0.85 to 1; a9=0.5 gives
            // alpha 1 and scale 0.98125. For negative a9, -a9·150/90 finishes within the first 90
            // of 150 ms; a9=-0.3 gives 0.5, so the anchor alpha is 0.5.
            if (a9 < 1f) {
                if (a9 >= 0f) {
                    float alpha = Math.min(1.0f, Math.max(0.0f, a9));
                    float rv2 = 1.0f - alpha;
                    translateAlpha = Math.min(1f, alpha / 0.35f);
                    translateAlphaBase = 0.85f + 0.15f * (1.0f - rv2 * rv2 * rv2);
                } else {
                    float alpha = Math.max(0.0f, Math.min(1.0f, -a9 * 150f / 90f));
                    translateAlphaBase = yn.n(alpha, 0.15f, alpha, 1f);
                    translateAlpha = 1f - alpha;
                }
            } else { translateAlpha = 1f; translateAlphaBase = 1f; }
            if (anchor.getScaleX() != translateAlphaBase) {
                anchor.setPivotX(anchor.getWidth() / 2.0f);
                anchor.setPivotY(anchor.getHeight() / 2.0f);
                anchor.setScaleX(translateAlphaBase);
                anchor.setScaleY(translateAlphaBase);
                anchor.invalidate();
            }
            if (anchor.getAlpha() != translateAlpha) { anchor.setAlpha(translateAlpha); }
            // The shadow is redrawn while the anchor is scaled or faded.
            if (translateAlphaBase != 1f || translateAlpha != 1f) {
                if (h.shadowView != null) { h.shadowView.postInvalidateOnAnimation(); }
            }
        }
        // rowAlphaTop is the clip line in list coordinates. padding is the part of the list above
        // the widget's top.
        float rowAlphaTop = h.clipY - c2;
        float itemCenter = 0f;
        float padding = Math.max(0f, -c2);
        int i = 0;
        while (i < child.getChildCount()) {
            View row = child.getChildAt(i);
            if (!(row instanceof KeyedChildView)) { ++i; continue; }
            if (itemCenter == 0f) {
                // The first keyed row's height becomes the row unit for every row.
                itemCenter = row.getHeight();
            }
            if (curveMode && itemCenter > 0f) {
                // a13 is the number of row units between the visible top and the clip line, at
                // least 1.
                float a13 = Math.max(1.0f, (rowAlphaTop - padding) / itemCenter);
                float a12 = (float) row.getTop() + (float) row.getHeight() / 2f;
                float a14;
                if ((float) prog2 >= 0.0f) {
                    // Opening: each row waits spp ms per row unit above the clip line, capped at
                    // 45 and at 250/a13, then eases over 220 ms into 0.5..1. With prog2=0.5 (235
                    // ms), a13=10 and a row 2.5 units up: spp=25, delay 50, progress 185/220≈0.84.
                    float spp = Math.min(45.0f, 250.0f / a13);
                    a14 = BackdropView.easeCurve(Math.max(0.0f, Math.min(1.0f, (prog2 * 470f - Math.max(0.0f, (rowAlphaTop - a12) / itemCenter - 0.5f) * spp) / 220f)), 1.2f) * 0.5f + 0.5f;
                } else {
                    // Closing: the delay counts from the top, at most 25 ms per row unit, and each
                    // row fades over 90 of the 150 ms.
                    float spp = Math.min(25.0f, 60.0f / Math.max(1.0f, a13 - 1.0f));
                    float raw = Math.max(0.0f, Math.min(1.0f, (-prog2 * 150f - Math.max(0.0f, (a12 - padding) / itemCenter - 0.5f) * spp) / 90f));
                    a14 = yn.n(raw, 0.4f, raw, 1f);
                }
                float eased = a14;
                // The row is invalidated only when its alpha changes.
                if (((KeyedChildView) row).alpha != eased) {
                    ((KeyedChildView) row).alpha = eased;
                    row.invalidate();
                }
            } else if (((KeyedChildView) row).alpha != 1f) {
                ((KeyedChildView) row).alpha = 1f;
                row.invalidate();
            }
            ++i;
        }
        if (curveMode && itemCenter > 0f) {
            // Moving gradient mask over the rows.
            float a15 = Math.max(1.0f, (rowAlphaTop - padding) / itemCenter);
            if (h.fadeGradient == null) {
                h.fadeGradient = new LinearGradient(0f, 0f, 0f, 1f, 0, 0xFF000000, Shader.TileMode.CLAMP);
            }
            float a16;
            if (prog2 >= 0.0f) {
                float sp2 = Math.min(45.0f, 250.0f / a15);
                // The gradient edge starts at the clip line and rises by (ms − 38.5)/spp row
                // units, starting at most one unit below. When closing it moves down from padding.
                float d2 = Math.max(-1.0f, (prog2 * 470f - 38.5f) / sp2);
                a16 = rowAlphaTop - d2 * itemCenter;
            } else {
                float sp3 = Math.min(25.0f, 60.0f / Math.max(1.0f, a15 - 1.0f));
                float d3 = Math.max(-1.0f, (-prog2 * 150f - 76.5f) / sp3);
                a16 = padding + d3 * itemCenter;
            }
            // The gradient runs from transparent to opaque over a unit height and is stretched to
            // one row height, centered on a16. With DST_IN and CLAMP, rows above the edge are
            // erased.
            clip3.setScale(1.0f, itemCenter);
            clip3.postTranslate(0.0f, a16 - itemCenter / 2f);
            h.fadeGradient.setLocalMatrix(clip3);
            clip2.setShader(h.fadeGradient);
            if (clip2.getXfermode() == null) {
                clip2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            }
            c.drawRect(0.0f, 0.0f, maskX, (float) child.getHeight(), clip2);
            // The sweep keeps itself animating by invalidating the list.
            child.invalidate();
        }
        // The badge cut-out is drawn only when expandProgress exceeds 0.003 and the bounds are not
        // empty.
        if (h.badge == null || h.badge.expandProgress <= 0.003f || h.badge.bounds.isEmpty()) { return; }
        StackedBadgeView sb = h.badge;
        RectF rr = sb.bounds;
        badgeRect.set(rr);
        // Slot 0 holds the corner radius (half the height) and slot 1 the erase strength.
        topAndRounding[0] = rr.height() / 2f;
        topAndRounding[1] = sb.dimFactor;
        h.badge.getLocationOnScreen(scrollLoc);
        child.getLocationOnScreen(childLoc);
        float h2 = child.getScaleX() > 0.01f ? child.getScaleX() : 1f;
        float v = child.getScaleY() > 0.01f ? child.getScaleY() : 1f;
        float a17 = (float) scrollLoc[0] - (float) childLoc[0];
        float b1 = (float) scrollLoc[1] - (float) childLoc[1];
        // The badge bounds move into list coordinates by its screen offset from the list, then are
        // divided by the list's scale. The radius is divided by the vertical scale.
        badgeRect.set((badgeRect.left + a17) / h2, (badgeRect.top + b1) / v, (badgeRect.right + a17) / h2, (badgeRect.bottom + b1) / v);
        topAndRounding[0] /= v;
        // With DST_OUT at alpha dimFactor·255, the list under the badge is erased only partly when
        // dimFactor is below 1.
        roundedBg.setAlpha((int) (topAndRounding[1] * 255f));
        c.drawRoundRect(badgeRect, topAndRounding[0], topAndRounding[0], roundedBg);
    }
}
