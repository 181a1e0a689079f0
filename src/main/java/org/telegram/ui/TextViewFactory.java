package org.telegram.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Small view makers of the lock screens: the column that holds a passcode screen's content, and
 * the pattern buttons' row (back is added, confirm is made).
 */
public final class TextViewFactory {

    private TextViewFactory() {
    }

    /** A LinearLayout with the given orientation and gravity. */
    public static LinearLayout createLinearLayout(Context context, int orientation, int gravity) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        layout.setGravity(gravity);
        return layout;
    }

    /** A measure spec of heightDp, at most the size offered. */
    public static int makeHeightSpec(float heightDp, int size, int mode) {
        // The height is turned into pixels before the cap. At density 2, 48dp gives 96px, and an
        // offered size of 80 yields 80.
        return View.MeasureSpec.makeMeasureSpec(Math.min(org.telegram.messenger.AndroidUtilities.dp(heightDp), size), mode);
    }

    /**
     * Adds child to parent. The returned TextView is new and not attached anywhere.
     */
    public static TextView addAndCreateTextView(ViewGroup parent, View child, ViewGroup.LayoutParams params, Context context) {
        parent.addView(child, params);
        return new TextView(context);
    }

    /** A random value from min up to max. */
    public static float randomRange(java.util.Random random, float min, float max) {
        // nextFloat is in [0, 1), so max itself is never returned.
        return min + random.nextFloat() * (max - min);
    }
}
