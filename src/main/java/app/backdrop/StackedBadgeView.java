/*
 * Draws, over a group of child views, a numbered round badge on each keyed child whose key appears
 * in the backdrop view's key list, plus a scrollbar thumb for a list and a pill at the bottom
 * holding one icon per key. Each frame, onDraw walks the child tree through drawBadges, then
 * reconciles the key list into PanelSegment items that animate in and out, eases the pill's
 * expansion, and draws the icons. Per-key badge state lives in animStates, keyed by the same
 * strings as the backdrop's key list. Tapping an icon in the expanded pill removes its key from
 * that list and notifies the backdrop, and the next frame animates the change. Redraws are
 * requested each frame while anything still moves or any key or item exists.
 */
package app.backdrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.ColorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

import org.telegram.messenger.oa;
import org.telegram.messenger.y_2;
import org.telegram.ui.s_2;
import org.telegram.ui.yn;

import util.Interpolation;

public final class StackedBadgeView extends View {

    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public final QrModeController host;
    public QrEmojiPanelContainer contentGroup;
    public ScrollableListView recycler;
    /**
     * Only checked for NaN: the scrollbar is drawn only once this and anchorY have been set.
     */
    public float baseY = Float.NaN;
    /**
     * Runs from 0 with no items to 1 with at least one. It drives the pill's shape, the badge clip
     * and whether touches are accepted.
     */
    public float expandProgress;
    /**
     * Opacity of the scrollbar thumb, eased toward 0.6 while scrolling and 0.45 otherwise. It
     * multiplies scrollAlpha.
     */
    public float scrollbarAlpha = 0.45f;

    public final int[] location = new int[2];
    public final int[] rootLocation = new int[2];
    /**
     * Animation times are kept relative to class load and stored as floats in the state arrays.
     */
    public static final long startTime = System.currentTimeMillis();
    // Per key: [target, from, start time, position, previous position, position change time]
    public final HashMap<String, float[]> animStates = new HashMap<>();

    public static long elapsedSinceStart() {
        return System.currentTimeMillis() - startTime;
    }

    // Cubic ease-out from state[1] towards state[0] over 180 ms starting at state[2]
    public static float easeOut(float[] state, long now) {
        // Example: with from 0, target 1 and 90 ms elapsed, t is 0.5, inv is 0.5, and the result
        // is 1 - 0.125 = 0.875.
        float t = Math.min(1.0f, (now - (long) state[2]) / 180.0f);
        float from = state[1];
        float delta = state[0] - from;
        float inv = 1.0f - Math.max(0.0f, Math.min(1.0f, t));
        return (1.0f - inv * inv * inv) * delta + from;
    }

    /**
     * Walks the visible children recursively and returns true while any badge still needs frames.
     * A KeyedChildView is treated as a leaf and is not descended into. Only other ViewGroups are
     * recursed.
     */
    public final boolean drawBadges(Canvas canvas, ViewGroup group, List<String> keys, long now) {
        boolean animating = false;
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v.getVisibility() != VISIBLE) continue;
            if (v instanceof KeyedChildView) {
                KeyedChildView kcv = (KeyedChildView) v;
                String k = kcv.getKey();
                if (k == null) continue;

                int idx = keys.indexOf(k);
                float[] state = animStates.get(k);

                if (idx >= 0) {
                    // The badge number is the 1-based position among distinct keys. Example: for
                    // keys [a, b, a, c] and key c (idx 3), a and b count but the second a does
                    // not, so pos is 2 + 1 = 3.
                    int pos = 0;
                    for (int ki = 0; ki < idx; ki++) {
                        if (keys.indexOf(keys.get(ki)) == ki) pos++;
                    }
                    pos += 1;
                    if (state == null) {
                        // A new key starts fading in from 0 with no number morph, because its
                        // change time is 0.
                        state = new float[]{1f, 0f, now, pos, pos, 0f};
                        animStates.put(k, state);
                    } else {
                        // Retargeting starts from the current eased value, so a reversal in
                        // mid-fade does not jump.
                        if (state[0] != 1f) { state[1] = easeOut(state, now); state[0] = 1f; state[2] = now; }
                        // Keeps the old number and the change time so the label can morph from old
                        // to new over 200 ms.
                        if (state[3] != pos) { state[4] = state[3]; state[3] = pos; state[5] = now; }
                    }
                } else {
                    // A key that has left the list fades toward 0 from wherever it is now.
                    if (state != null && state[0] != 0f) { state[1] = easeOut(state, now); state[0] = 0f; state[2] = now; }
                }

                float alpha = state == null ? 0f : easeOut(state, now);
                // The state is dropped only once it is fully faded and targeted at 0. This frame
                // still uses the local copy.
                if (state != null && alpha < 0.001f && state[0] == 0f) animStates.remove(k);

                // At full badge visibility the child's content shrinks to 0.9. The 0.0005
                // threshold avoids needless invalidations while the value is steady.
                float childScale = 1f - alpha * 0.1f;
                if (Math.abs(kcv.contentScale - childScale) > 0.0005f) {
                    kcv.contentScale = childScale; kcv.invalidate();
                    if (kcv.getParent() instanceof View)
                        ((View) kcv.getParent()).invalidate();
                }
                if (v.getAlpha() != 1f) v.setAlpha(1f);

                // Keeps frames coming for 200 ms after a fade retarget or a number change, which
                // covers the 180 ms fade and the 200 ms morph.
                if (state != null) {
                    if (now - (long) state[2] < 200L) animating = true;
                    else if (state[5] != 0f && now - (long) state[5] < 200L) animating = true;
                }
                // Coordinates are converted to this view's space by subtracting this view's
                // on-screen location, which onDraw fetched just before.
                if (alpha > 0.004f && state != null) {
                    v.getLocationOnScreen(location);
                    float cx = location[0] - rootLocation[0];
                    float cy = location[1] - rootLocation[1];
                    float fullW = v.getWidth(), fullH = v.getHeight();

                    // Pop: bounce spring overshoot then settle
                    float popScale = 0.4f * alpha + 0.6f;
                    // A damped spring with ratio D and period DD seconds, so w is about 20.9
                    // rad/s. x starts at 0, which gives a popScale of 0.6, overshoots past 1, and
                    // decays at about 13.8 per second.
                    if (state[0] == 1f) {
                        double t = (float) (now - (long) state[2]) / 1000.0;
                        if (t > 0) {
                            final float D = 0.55f, DD = 0.30f;
                            double w = 2 * Math.PI / DD;
                            double cs = w / Math.sqrt(1 - D * D);
                            double e = Math.exp(-D * cs * t);
                            double s = Math.sin(w * t);
                            double c = Math.cos(w * t);
                            double x = 1 - e * (c + D * cs / w * s);
                            popScale = 0.4f * (float) x + 0.6f;
                        } else {
                            popScale = 0.6f;
                        }
                        // By 600 ms the spring envelope is about e^-8.3, so the pop is treated as
                        // settled and stops requesting frames.
                        if (now - (long) state[2] < 600L) animating = true;
                    }

                    // The badge center sits P(9.5) in from the child's top-right corner.
                    float px = cx + fullW - y_2.P(9.5f);
                    float py = cy + y_2.P(9.5f);
                    // The fade reaches full opacity when alpha is about 0.83, rather than at 1.
                    float fadeAlpha = Math.min(1f, alpha * 1.2f);
                    // Fade the badge out as it approaches the anchor line
                    float badgeY = cy + y_2.P(9.5f);
                    float posFade;
                    {
                        final float fadeRange = y_2.P(10f);
                        if (!Float.isNaN(anchorY)) {
                            // Smoothstep over a band of P(10) above anchorY. A badge at anchorY -
                            // P(10) keeps posFade 1, one halfway down gets 0.5, and one at or
                            // below anchorY gets 0.
                            float fadeT = (badgeY - (anchorY - fadeRange)) / fadeRange;
                            float ft = Math.max(0f, Math.min(1f, fadeT));
                            posFade = 1f - (ft * ft * (3f - 2f * ft));
                        } else posFade = 1f;
                    }
                    float fadeAlpha2 = fadeAlpha * posFade;

                    // Badges that are invisible or collapsed are skipped. The canvas has not been
                    // saved yet, so continue needs no restore here.
                    if (fadeAlpha2 <= 0.004f || popScale <= 0.01f) continue;
                    float bR = y_2.P(8f);
                    if (gradient == null) {
                        gradient = new LinearGradient(0, -bR, 0, bR, 0x73FFFFFF, 0x1FFFFFFF, Shader.TileMode.CLAMP);
                        gradientPaint.setStyle(Paint.Style.STROKE);
                        gradientPaint.setShader(gradient);
                    }
                    // Save stack: this save is matched by the final restore. The clip save below
                    // is matched before the stroke is drawn, and the optional alpha layer is
                    // matched just before that.
                    canvas.save();
                    canvas.translate(px, py);
                    canvas.scale(popScale, popScale);
                    // Clip to circle and fill with the backdrop
                    circlePath.rewind();
                    circlePath.addCircle(0, 0, bR, Path.Direction.CW);
                    canvas.save();
                    canvas.clipPath(circlePath);
                    // When partly faded, an alpha layer bounded to the badge square applies one
                    // opacity to the backdrop and the fill together.
                    if (fadeAlpha2 < 0.999f) canvas.saveLayerAlpha(-bR, -bR, bR, bR, (int) (fadeAlpha2 * 255));
                    View wv = host.owner.backdropView;
                    int[] screenLoc = otherLocation;
                    wv.getLocationOnScreen(screenLoc);
                    // Undoes the pop scale and the badge translation so the backdrop is drawn
                    // unscaled, in this view's coordinates, inside the circle clip.
                    canvas.scale(1f / popScale, 1f / popScale);
                    canvas.translate(-px, -py);
                    // The offset from the backdrop view to this view on screen. Translating by its
                    // negative lines the backdrop up with its real on-screen position.
                    float dx = rootLocation[0] - screenLoc[0];
                    float dy = rootLocation[1] - screenLoc[1];
                    BackdropView bv = host.owner.backdropView;
                    // The bitmap path is used when the render node cannot be drawn on this canvas.
                    // The render node path is used when it can, drawn at a scale of 9. Otherwise a
                    // flat color is used.
                    if (!bv.canDrawRenderNode(canvas) && bv.backgroundBitmap != null) {
                        canvas.save();
                        canvas.translate(-dx, -dy);
                        Bitmap bitmap = bv.backgroundBitmap;
                        if (bitmap != null) bv.drawBackgroundBitmap(canvas, bitmap);
                        canvas.restore();
                    } else if (CanvasEffects.isRenderNodeSupported() && bv.canDrawRenderNode(canvas)) {
                        canvas.save();
                        canvas.translate(-dx, -dy);
                        Object s = bv.backgroundNode;
                        {
                            canvas.save();
                            canvas.scale(9f, 9f);
                            CanvasEffects.drawRenderNode(canvas, s);
                            canvas.restore();
                        }
                        canvas.restore();
                    } else {
                        // Without a render node or bitmap, the fill is the midpoint blend of the
                        // scheme's two colors, or a fixed blue, at alpha 224.
                        ColorScheme cs = bv.colorScheme;
                        int ac = cs != null ? ColorUtils.blendARGB(cs.startColor, cs.endColor, 0.5f) : 0xFF3A6EA5;
                        canvas.drawColor(ColorUtils.setAlphaComponent(ac, 224));
                    }
                    // Reapplies the badge transform so the white tint and the text are drawn
                    // around the badge center again.
                    canvas.translate(px, py);
                    canvas.scale(popScale, popScale);
                    fillPaint.setColor(0x2EFFFFFF);
                    canvas.drawCircle(0, 0, bR, fillPaint);
                    // Pops the alpha layer, then the circle clip. The stroke below is therefore
                    // not clipped, but is still translated and scaled.
                    if (fadeAlpha2 < 0.999f) canvas.restore();
                    canvas.restore();
                    // The stroke's alpha is 0x47 (71) scaled by the fade. It is inset by half its
                    // width so it stays inside the radius.
                    float sw = y_2.R(0.6f);
                    strokePaint.setStrokeWidth(sw);
                    strokePaint.setColor(0x47FFFFFF);
                    strokePaint.setAlpha((int) (71 * fadeAlpha2));
                    canvas.drawCircle(0, 0, bR - y_2.R(0.3f), strokePaint);
                    // Two stacked labels with morph: old slides up while fading out, new slides in from below
                    float fs = y_2.P(10f);
                    textPaint.setTextSize(fs);
                    textPaint.setColor(0xFFFFFFFF);
                    Paint.FontMetrics fm = fontMetrics;
                    textPaint.getFontMetrics(fm);
                    // Offsets the baseline so the text's vertical center lands on the badge
                    // center, because the ascent is negative.
                    float base = -(fm.ascent + fm.descent) / 2f;
                    // A change time of 0 means the number never changed, so only the current label
                    // is drawn, at full weight.
                    float morphT = state[5] == 0 ? 1 : Math.min(1, (now - (long) state[5]) / 200f);
                    // Numbers 0 to 99 are cached in the shared static array. Values outside that
                    // range get a fresh string each time.
                    String[] cache = labels;
                    // Old label — slides UP and fades out
                    if (morphT < 1f) {
                        float op = (1f - morphT) * fadeAlpha2;
                        textPaint.setShadowLayer(y_2.R(1.5f), 0f, y_2.R(0.5f),
                            Color.argb((int) (op * 89f), 0, 0, 0));
                        textPaint.setAlpha((int) (op * 255));
                        int fi = (int) state[4]; // from index
                        String ft = fi >= 0 && fi < cache.length ? (cache[fi] != null ? cache[fi] : (cache[fi] = String.valueOf(fi))) : String.valueOf(fi);
                        canvas.drawText(ft, 0, base - y_2.P(4f) * morphT, textPaint);
                    }
                    // New label — slides up from below and fades in
                    float np = fadeAlpha2 * morphT;
                    textPaint.setShadowLayer(y_2.R(1.5f), 0f, y_2.R(0.5f),
                        Color.argb((int) (np * 89f), 0, 0, 0));
                    textPaint.setAlpha((int) (np * 255));
                    int ti = (int) state[3]; // to index
                    String tt = ti >= 0 && ti < cache.length ? (cache[ti] != null ? cache[ti] : (cache[ti] = String.valueOf(ti))) : String.valueOf(ti);
                    // The new label starts P(4) below center and rises to center as morphT reaches
                    // 1.
                    canvas.drawText(tt, 0, (1f - morphT) * y_2.P(4f) + base, textPaint);
                    textPaint.clearShadowLayer();

                    canvas.restore();
                }
            } else if (v instanceof ViewGroup) {
                animating |= drawBadges(canvas, (ViewGroup) v, keys, now);
            }
        }
        return animating;
    }

    /**
     * Text is centered horizontally, so drawText at x 0 centers each number on the badge.
     */
    public StackedBadgeView(Context context, QrModeController host) {
        super(context);
        this.host = host;
        textPaint.setTypeface(y_2.r());
        textPaint.setTextSize(y_2.P(10f));
        textPaint.setTextAlign(Paint.Align.CENTER);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public long lastDrawTime;
    public long lastFrameTime;
    public final RectF bounds = new RectF();
    /**
     * Used both to fade badges near it and to end the scrollbar track P(10) above it. While NaN,
     * neither applies.
     */
    public float anchorY = Float.NaN;
    public float stackWidth;
    /**
     * Items in display order: live segments in key order, with leaving segments (selected is true)
     * kept near their old index until their offsetY falls below 0.02.
     */
    public final ArrayList<PanelSegment> items = new ArrayList<>();
    public final ArrayList<PanelSegment> newItems = new ArrayList<>();
    public final ArrayList<PanelSegment> sortedItems = new ArrayList<>();
    /**
     * Starts at -1 so the first frame always counts as a change and invalidates the content group.
     */
    public float lastProgress = -1;
    public final oa rippleEffect = new oa(3);
    public final Path clipPath = new Path();
    public float dimFactor;
    /**
     * When set, badges are clipped to the band from this y to the bottom of the view.
     */
    public float clipTop = Float.NaN;
    public final RectF lastBounds = new RectF();
    public final RectF tempRect = new RectF();
    public final WeakHashMap<String, String> weakCache = new WeakHashMap<>();
    public float scrollAlpha;
    public long lastScrollTime;
    public boolean scrolling;
    public final Path circlePath = new Path();
    public final int[] otherLocation = new int[2];
    public final int[] viewLocation = new int[2];
    public final RectF scrollbarRect = new RectF();
    public final Paint gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public LinearGradient gradient;
    public final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();

    /**
     * Returning false lets the framework apply view alpha without an offscreen buffer.
     */
    @Override
    public final boolean hasOverlappingRendering() { return false; }

    /**
     * Shared across instances as a cache of number strings for badge labels.
     */
    public static final String[] labels = new String[100];

    @Override
    public final void onDraw(Canvas canvas) {
        // Order matters: badges are drawn first, so the pill bounds they are clipped to come from
        // the previous frame, and the pill is then updated and drawn on top.
        BackdropView panel = host.owner.backdropView;
        ArrayList<String> panelKeys = panel.keys;
        long now = elapsedSinceStart();
        boolean anything = false;
        if (contentGroup != null) {
            getLocationOnScreen(rootLocation);
            canvas.save();
            if (!Float.isNaN(clipTop))
                canvas.clipRect(0, clipTop, getWidth(), getHeight());
            // Clip the badges against the pill's rounded rect
            if (expandProgress > 0.003f && !bounds.isEmpty()) {
                clipPath.rewind();
                clipPath.addRoundRect(bounds, bounds.height() / 2, bounds.height() / 2, Path.Direction.CW);
                CanvasEffects.applyClip(canvas, clipPath);
            }
            // Nesting-aware, clipped badge drawing. Its result joins the scroll and pill animation
            // flags to decide on another frame.
            if (drawBadges(canvas, contentGroup, panelKeys, now)) anything = true;
            canvas.restore();
        }
        // The frame delta is 16 ms on the first frame and is capped at 64 ms, so a stall does not
        // make the eased values jump.
        long dt = lastDrawTime == 0 ? 16L : Math.min(64L, now - lastDrawTime);
        // Gap-aware alpha reset: fade scrollbar after a pause
        if (lastDrawTime != 0 && now - lastDrawTime > 200L) {
            scrollAlpha = (scrolling || now - lastScrollTime < 900L) ? 1f : 0f;
        }
        lastDrawTime = now;
        // Scrollbar fades in while scrolling and fades out 900 ms after the last scroll
        boolean scrollAnim = false;
        if (recycler != null && !Float.isNaN(baseY) && !Float.isNaN(anchorY) && recycler.isAttachedToWindow()) {
            // The scrollbar stays shown while scrolling and for 900 ms after the last scroll time.
            boolean shouldShow = scrolling || (now - lastScrollTime < 900L);
            float targetAlpha = shouldShow ? 1f : 0f;
            if (scrollAlpha < targetAlpha)
                scrollAlpha = s_2.c(dt, 120f, scrollAlpha, targetAlpha);
            else if (scrollAlpha > targetAlpha)
                scrollAlpha = yn.c(dt, 250f, scrollAlpha, targetAlpha);
            // Thumb opacity depends on scroll state
            float targetOpacity = scrolling ? 0.6f : 0.45f;
            // An exponential approach with a weight of dt/80. Example: at 16 ms the gap shrinks by
            // 20%, so going from 0.45 toward 0.6 gives 0.48.
            scrollbarAlpha = scrollbarAlpha + (targetOpacity - scrollbarAlpha) * Math.min(1f, dt / 80f);
            // Keep animating until settled
            if (shouldShow || scrollAlpha > 0 || Math.abs(scrollbarAlpha - targetOpacity) > 0.004f) scrollAnim = true;
            if (scrollAlpha > 0.004f) {
                int range = recycler.computeVerticalScrollRange();
                int extent = recycler.computeVerticalScrollExtent();
                int offset = recycler.computeVerticalScrollOffset();
                // There is no thumb when the content fits (range not above extent) or when the
                // extent is zero, which also prevents division by zero.
                if (range > extent && extent > 0) {
                    recycler.getLocationOnScreen(viewLocation);
                    getLocationOnScreen(rootLocation);
                    int rvOffset = viewLocation[1] - rootLocation[1];
                    float th = recycler.getPaddingTop();
                    float trackTop = rvOffset + th;
                    // The track ends P(10) above anchorY. Once the pill is more than half
                    // expanded, it also stops P(6) above the pill.
                    float trackBottom = anchorY - y_2.P(10f);
                    if (expandProgress > 0.5f && !bounds.isEmpty()) {
                        float rrTop = bounds.top - y_2.P(6f);
                        trackBottom = Math.min(trackBottom, rrTop);
                    }
                    float trackH = trackBottom - trackTop;
                    if (trackH > y_2.P(30f)) {
                        float minH = y_2.P(28f);
                        // Example: range 3000, extent 1000 and track 600 give a 200 px thumb,
                        // floored at P(28). An offset of 1000 gives a progress of 0.5.
                        float thumbH = Math.max(minH, extent * trackH / range);
                        float progress = Math.max(0f, Math.min(1f, offset / (float) (range - extent)));
                        float thumbY = Interpolation.lerp(trackH, thumbH, progress, trackTop);
                        float thumbW = y_2.P(3f);
                        float margin = y_2.P(3f);
                        float right = getWidth() - margin;
                        float left = right - thumbW;
                        float radius = y_2.R(1.5f);
                        scrollbarRect.set(left, thumbY, right, thumbY + thumbH);
                        fillPaint.setColor(0xFFFFFFFF);
                        fillPaint.setAlpha(
                            (int) (scrollbarAlpha * 255 * scrollAlpha));
                        canvas.drawRoundRect(scrollbarRect, radius, radius, fillPaint);
                    }
                }
            }
        }

        boolean anything2 = anything | scrollAnim;

        // Reconciliation: each key claims the first unclaimed live item with the same label.
        // Duplicate keys therefore get separate items, and a key with no match gets a new item
        // whose offsetX is NaN so it snaps into place.
        newItems.clear();
        for (int i = 0; i < panelKeys.size(); i++) {
            String key = panelKeys.get(i);
            PanelSegment found = null;
            for (int j = 0; j < items.size(); j++) {
                PanelSegment c = items.get(j);
                if (!c.selected && !newItems.contains(c) && c.label.equals(key)) { found = c; break; }
            }
            if (found == null) {
                found = new PanelSegment();
                found.offsetX = Float.NaN;
                found.label = key;
            }
            newItems.add(found);
        }

        // Live items that no key claimed are marked as leaving. Leaving items are never claimed
        // again.
        for (int i = 0; i < items.size(); i++) {
            PanelSegment c = items.get(i);
            if (!c.selected && !newItems.contains(c)) {
                c.selected = true;
            }
        }
        sortedItems.clear();
        sortedItems.addAll(newItems);
        for (int i = 0; i < items.size(); i++) {
            // Inserting leaving items at their old index, clamped to the list size, keeps them
            // near where they were while they shrink.
            if (items.get(i).selected) sortedItems.add(Math.min(i, sortedItems.size()), items.get(i));
        }
        items.clear();
        items.addAll(sortedItems);

        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).selected) count++;
        }
        // With no live items the target width is P(50). Otherwise it is P(16) plus P(34) per live
        // item.
        float targetWidth = count == 0 ? y_2.P(50f) : y_2.P(16f) + y_2.P(34f) * count;
        if (!Float.isNaN(stackWidth) && stackWidth != 0) {
            stackWidth = Interpolation.lerp(targetWidth, stackWidth, 0.25f, stackWidth);
        } else {
            stackWidth = targetWidth;
        }
        // Expansion targets 1 whenever at least one live item exists. It uses its own frame timer,
        // separate from the scrollbar delta.
        float target2 = count > 0 ? 1f : 0f;
        {
            long now2 = elapsedSinceStart();
            long dt2 = lastFrameTime == 0 ? 16 : Math.min(64, now2 - lastFrameTime);
            lastFrameTime = now2;
            if (expandProgress < target2) expandProgress = s_2.c(dt2, 260f, expandProgress, target2);
            else if (expandProgress > target2) expandProgress = yn.c(dt2, 260f, expandProgress, target2);
        }
        // The pill is drawn while it is still partly expanded or while any item, including a
        // leaving one, still exists.
        if (expandProgress > 0.003f || !items.isEmpty()) {
            float h = y_2.P(44f);
            float cx = getWidth() / 2f;
            float sp;
            final float threshold = 0.4f;
            // sp is an ease-in-out quad of expandProgress. Example: 0.25 gives 0.125 and 0.75
            // gives 1 - 0.25/2 = 0.875.
            if (expandProgress < 0.5f) {
                sp = 2f * expandProgress * expandProgress;
            } else {
                sp = 1f - (float) Math.pow(-2f * expandProgress + 2f, 2) / 2f;
            }
            float w;
            // Below sp 0.4 the pill stays a circle of height h and fades in, with contentAlpha =
            // sp/0.4 (0.2 gives 0.5). Above 0.4 it widens toward stackWidth over the remaining 0.6
            // of sp.
            if (sp < threshold) {
                w = h;
            } else {
                float ownT = (sp - threshold) / 0.6f;
                w = Interpolation.lerp(stackWidth, h, ownT, h);
            }
            float contentAlpha;
            if (sp < threshold) {
                contentAlpha = sp / threshold;
            } else {
                contentAlpha = 1f;
            }
            this.dimFactor = contentAlpha;
            float iconScale;
            if (sp < threshold) {
                iconScale = androidx.media3.common.util.nul_2.a(sp, 0.4f, 0.39999998f, 0.6f);
            } else {
                iconScale = 1f;
            }
            // Icons shrink with the pill's share of stackWidth and with the icon scale. stackWidth
            // is floored at 1 so a zero width cannot divide by zero.
            float itemScale = Math.min(1f, w / Math.max(1f, stackWidth)) * iconScale;
            float padBottom = y_2.R(18.666666f);
            // The pill is centered horizontally and sits with its bottom edge R(18.666666) above
            // the view's bottom.
            float cy = getHeight() - padBottom - h / 2f;

            float hw = w * iconScale / 2f;
            float hh = iconScale * h / 2f;
            bounds.set(cx - hw, cy - hh, cx + hw, cy + hh);
            float radius = bounds.height() / 2f;

            // The panel color's own alpha is scaled by contentAlpha, so the pill fades in with the
            // expansion. A fixed white overlay is then added at alpha 0x33, scaled the same way.
            fillPaint.setColor(
                panel.colorScheme != null ? panel.colorScheme.panelColor : 0x33FFFFFF
            );
            fillPaint.setAlpha((int) (Color.alpha(
                panel.colorScheme != null ? panel.colorScheme.panelColor : 0x33FFFFFF) * contentAlpha));
            canvas.drawRoundRect(bounds, radius, radius, fillPaint);

            fillPaint.setColor(0x33FFFFFF);
            fillPaint.setAlpha((int) (0x33 * contentAlpha));
            canvas.drawRoundRect(bounds, radius, radius, fillPaint);

            rippleEffect.a(radius, contentAlpha, 0, canvas, bounds);

            canvas.save();
            canvas.clipRect(bounds);

            float iconSize = y_2.P(26f);

            // Slots advance only for live items, so a leaving item is placed at the slot of the
            // next live item while it shrinks where it was.
            int slot = 0;
            for (int i = 0; i < items.size(); i++) {
                PanelSegment c = items.get(i);
                float margin = 8f;
                float leftInset = y_2.P(margin);
                float stripStart = cx - stackWidth / 2f + leftInset;
                float stripX = com.applovin.impl.adview.com2_2.b(slot, 0.5f, y_2.P(34f), stripStart);
                if (!c.selected) slot++;

                // A new item starts exactly at its slot instead of sliding in from elsewhere.
                if (Float.isNaN(c.offsetX)) {
                    c.offsetX = stripX;
                }

                // Only live items slide toward their slot. Leaving items keep their last x while
                // offsetY eases toward 0.
                if (!c.selected) {
                    c.offsetX = Interpolation.lerp(stripX, c.offsetX, 0.3f, c.offsetX);
                }

                float targetY = c.selected ? 0f : 1f;
                c.offsetY = Interpolation.lerp(targetY, c.offsetY, 0.28f, c.offsetY);
                // Keep animating until stable
                boolean settled = Math.abs(c.offsetY - (c.selected ? 0f : 1f)) <= 0.004f
                    && Math.abs(stripX - c.offsetX) <= 0.5f;
                if (!settled) anything2 = true;

                // Items whose icon cannot be found are not drawn, but still animate and are still
                // removed.
                Drawable img = panel.getIcon(c.label);
                if (img == null) continue;
                float bump;
                // A leaving icon shrinks linearly with offsetY. A live icon at offsetY 1 or more
                // has full size, and below that its size comes from offsetY through a cubic term.
                if (c.selected) {
                    bump = c.offsetY;
                } else if (c.offsetY >= 1f) {
                    bump = 1f;
                } else {
                    float od = c.offsetY - 1f;
                    bump = androidx.core.app.nul_2.v(od, 1.4f, od, 2.4f * od * od * od + 1f);
                }
                // Icons under 1 px are skipped. The x position is drawn toward the pill center as
                // itemScale drops, and the icon is centered vertically in the pill.
                float dim = iconSize * bump * itemScale;
                if (dim < 1f) continue;
                img.setAlpha(255);
                float x = Interpolation.lerp(c.offsetX, cx, itemScale, cx);
                float halfDim = dim / 2f;
                img.setBounds((int) (x - halfDim), (int) (bounds.centerY() - halfDim), (int) (x + halfDim), (int) (bounds.centerY() + halfDim));
                QrEmojiPanel.drawWithWhiteFilter(canvas, img);
            }

            canvas.restore();
            // Removal runs backward so the indices still to be visited stay valid.
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i).selected && items.get(i).offsetY < 0.02f) {
                    items.remove(i);
                }
            }

            // The pill keeps requesting frames until the width is within 0.5 px of its target and
            // the expansion within 0.003 of its target.
            if (Math.abs(stackWidth - targetWidth) > 0.5f || Math.abs(expandProgress - target2) > 0.003f) {
                anything2 = true;
            }
        }

        // The content group is invalidated only when the expansion or the pill bounds changed
        // since the last frame.
        if (expandProgress != lastProgress || !bounds.equals(lastBounds)) {
            lastProgress = expandProgress;
            lastBounds.set(bounds);
            if (contentGroup != null) contentGroup.invalidate();
        }

        // A non-empty key list keeps frames coming every frame, even when nothing is moving.
        if (anything2 || !items.isEmpty() || !panelKeys.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        // Touches are ignored until the pill is at least half expanded, and outside the pill
        // bounds.
        if (expandProgress < 0.5f) return false;
        float mx = e.getX(), my = e.getY();
        if (!bounds.contains(mx, my)) return false;
        if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            // Hits are tested only on the x axis, within half a slot width (P(34)/2) of each live
            // item's current x. The first live item that matches wins.
            for (int i = 0; i < items.size(); i++) {
                PanelSegment c = items.get(i);
                if (c.selected) continue;
                float slotCx = c.offsetX;
                if (Math.abs(e.getX() - slotCx) < y_2.P(34f) / 2f) {
                    BackdropView panel = host.owner.backdropView;
                    int idx = i;
                    int pos = 0;
                    // Counting only the live items before the hit gives its index in the key list,
                    // because live items are kept in key order.
                    for (int k = 0; k < idx; k++) { if (!items.get(k).selected) pos++; }
                    if (pos >= 0 && pos < panel.keys.size()) {
                        panel.keys.remove(pos);
                        panel.notifyKeysChanged();
                        panel.refresh();
                    }
                    invalidate();
                    return true;
                }
            }
        }
        // Every event inside the pill is consumed, so the gesture's ACTION_UP is delivered here,
        // even when the tap misses every icon.
        return true;
    }
}
