package org.telegram.ui.Components;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

// Marks text that replaced other text (a change shown against the old text): a light highlight.
public class ChangedTextSpan extends CharacterStyle {

    @Override
    public void updateDrawState(TextPaint paint) {
        // Only the background changes; text colour and size stay. The 0x33 alpha keeps the
        // highlight faint.
        paint.bgColor = 0x33ffc107;
    }
}
