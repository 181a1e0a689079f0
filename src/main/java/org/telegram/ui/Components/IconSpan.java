package org.telegram.ui.Components;

import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.telegram.messenger.ApplicationLoader;

/** Draws a drawable resource in place of the characters it spans, sized to the text (size 0) or to size px. */
public class IconSpan extends ReplacementSpan {

    private final int resId;
    private final int size;
    private Drawable drawable;

    public IconSpan(int resId, int size) {
        this.resId = resId;
        this.size = size;
    }

    private int side(Paint paint) {
        // The icon is square. With size 0 it takes the text size, rounded up, so 13.5px text gives
        // 14px.
        return size > 0 ? size : (int) Math.ceil(paint.getTextSize());
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // fm is left untouched, so the span never changes the line's height.
        return side(paint);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (drawable == null) {
            // Loaded on first draw and mutated, so the tint set below does not reach other users
            // of the same resource.
            drawable = ApplicationLoader.applicationContext.getResources().getDrawable(resId).mutate();
        }
        int s = side(paint);
        // Centred in the line: top 0, bottom 20 and side 14 give t = 3.
        int t = (top + bottom - s) / 2;
        drawable.setBounds((int) x, t, (int) x + s, t + s);
        drawable.setColorFilter(new android.graphics.PorterDuffColorFilter(paint.getColor(), android.graphics.PorterDuff.Mode.SRC_IN));
        drawable.draw(canvas);
    }
}
