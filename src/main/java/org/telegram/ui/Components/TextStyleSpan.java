package org.telegram.ui.Components;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

// Draws the text it spans in the styles its params name.
public class TextStyleSpan extends MetricAffectingSpan {

    public final TextStyleParams style;
    private final int color;

    // color: the text colour, 0 keeps the paint's own.
    public TextStyleSpan(TextStyleParams style, int color) {
        this.style = style;
        this.color = color;
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        int flags = style.flags;
        // Monospace wins: with 4 set, the bold and italic flags are not applied.
        if ((flags & 4) != 0) {
            paint.setTypeface(Typeface.MONOSPACE);
        } else if ((flags & 3) != 0) {
            paint.setTypeface(Typeface.create(paint.getTypeface(), ((flags & 1) != 0 ? Typeface.BOLD : 0) | ((flags & 2) != 0 ? Typeface.ITALIC : 0)));
        }
        // Both are always set, so a clear flag turns off strikethrough or underline already on the
        // paint.
        paint.setStrikeThruText((flags & 8) != 0);
        paint.setUnderlineText((flags & 16) != 0);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // Drawing applies the same typeface as measuring, so the drawn widths match the measured
        // ones.
        updateMeasureState(paint);
        if (color != 0) {
            paint.setColor(color);
        }
    }
}
