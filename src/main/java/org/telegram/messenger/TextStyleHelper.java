package org.telegram.messenger;

import android.widget.TextView;

// Text style helpers for views.
public final class TextStyleHelper {
    private TextStyleHelper() {
    }

    /**
     * unit is a TypedValue unit such as sp, and size is in that unit.
     */
    public static void applyTextSize(TextView view, int unit, float size) {
        view.setTextSize(unit, size);
    }
}
