package org.telegram.ui.Components;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

// Fixed-width text.
public class MonospaceSpan extends MetricAffectingSpan {

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(Typeface.MONOSPACE);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // Drawing uses the measuring typeface, so drawn glyph widths match the measured ones.
        updateMeasureState(paint);
    }
}
