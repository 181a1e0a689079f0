/*
 * For each visible keyed row, gives the row a ripple background once, then draws a translucent
 * white rounded highlight whose alpha comes from an animation state found by the row's key. Rows
 * without a key or state, with alpha at or below 0.004, or currently pressed get no highlight.
 * While the backdrop has pending items, the badge is invalidated again.
 */
package app.backdrop;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

import java.util.WeakHashMap;
import java.util.function.Consumer;

/** Gives rows a ripple background and draws their fading highlight while they are not pressed. */
public final class HighlightDrawer implements Consumer<Canvas> {
    public final ChatScreenState host;
    public final ScrollableListView container;

    public HighlightDrawer(ChatScreenState host, ScrollableListView container) {
        this.host = host;
        this.container = container;
    }

    @Override public void accept(Canvas c) {
        ChatScreenState h = this.host;
        RectF rr = h.badge.tempRect;
        WeakHashMap<View, Boolean> wh = h.badge.weakCache;
        Paint paint = h.badge.fillPaint;
        // One timestamp per frame, so every row eases against the same time.
        long l = StackedBadgeView.elapsedSinceStart();
        for (int i = 0; i < container.getChildCount(); ++i) {
            View row = container.getChildAt(i);
            if (!(row instanceof KeyedChildView) || row.getVisibility() != 0) continue;
            // Being in the weak map marks rows that already have the background; the map does not
            // keep detached rows alive.
            if (!wh.containsKey(row)) {
                wh.put(row, true);
                GradientDrawable gd = new GradientDrawable();
                gd.setColor(-1);
                gd.setCornerRadius((float) org.telegram.messenger.y_2.P(10.0f));
                // The inset rounded shape is the ripple's mask, so the ripple is clipped to
                // corners 2.5dp inside the row.
                RippleDrawable rd = new RippleDrawable(ColorStateList.valueOf((int)0x2EFFFFFF), null, new InsetDrawable(gd, (int) org.telegram.messenger.y_2.R(2.5f)));
                row.setBackground(rd);
            }
            String key = ((KeyedChildView)row).getKey();
            if (key == null) continue;
            float[] fa = (float[]) h.badge.animStates.get(key);
            if (fa == null) continue;
            float oi = StackedBadgeView.easeOut(fa, l);
            if (oi <= 0.004f) continue;
            float a3 = (float) row.getLeft() + row.getTranslationX();
            float a4 = (float) row.getTop() + row.getTranslationY();
            float bx = (float) row.getWidth();
            float be = (float) row.getHeight();
            int bi = (int) org.telegram.messenger.y_2.R(2.5f);
            // The rect follows the row's translation and uses the same 2.5dp inset as the ripple.
            rr.set(a3 + (float)bi, a4 + (float)bi, (a3 + bx) - (float)bi, (a4 + be) - (float)bi);
            boolean bl = row.isPressed();
            if (bl) continue;
            paint.setColor(0x2EFFFFFF);
            // The color's own alpha of 46 is scaled by oi; oi 0.5 gives 23.
            paint.setAlpha((int)((float)Color.alpha((int)0x2EFFFFFF) * oi));
            c.drawRoundRect(rr, (float) org.telegram.messenger.y_2.P(10.0f), (float) org.telegram.messenger.y_2.P(10.0f), paint);
        }
        if (!h.backdrop.pendingItems.isEmpty()) h.badge.invalidate();
    }
}
