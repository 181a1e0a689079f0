package org.telegram.ui.Components;

import android.text.TextPaint;
import android.text.style.URLSpan;

// A link in text with the text style it is drawn in.
public class URLSpanReplacement extends URLSpan {

    public final TextStyleParams style;

    public URLSpanReplacement(String url, TextStyleParams style) {
        super(url);
        this.style = style;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // URLSpan's own drawing gives the link colour and an underline.
        super.updateDrawState(paint);
        if (style != null) {
            // Applies the style's typeface and strikethrough. This can clear the underline when
            // flag 16 is not set.
            new TextStyleSpan(style, 0).updateMeasureState(paint);
            // Puts the underline back, so a styled link is always underlined.
            paint.setUnderlineText(true);
        }
    }
}
