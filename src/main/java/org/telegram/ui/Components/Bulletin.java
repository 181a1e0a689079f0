/*
 * Shows a text as a toast when no container is given. Otherwise it adds a rounded dark label to
 * the bottom of a FrameLayout and removes it after DURATION_LONG. show returns the same object, so
 * it can end a chain of calls.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.telegram.messenger.AndroidUtilities;

// A short message at the bottom of a screen that goes away by itself.
public class Bulletin {

    public static final int DURATION_SHORT = 1500;
    /**
     * Milliseconds the label stays inside a container.
     */
    public static final int DURATION_LONG = 2750;

    private final Context context;
    private final FrameLayout container;
    private final CharSequence text;

    // With no container the text is shown as a toast.
    Bulletin(Context context, FrameLayout container, CharSequence text) {
        this.context = context;
        this.container = container;
        this.text = text;
    }

    public Bulletin show() {
        if (container == null) {
            // Without a context, nothing is shown at all.
            if (context != null) {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
            return this;
        }
        final TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(0xffffffff);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(AndroidUtilities.dp(16), AndroidUtilities.dp(12), AndroidUtilities.dp(16), AndroidUtilities.dp(12));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xe6222222);
        background.setCornerRadius(AndroidUtilities.dp(8));
        view.setBackground(background);
        // The label spans the full width with 8 dp side and bottom margins and is pinned to the
        // container's bottom.
        container.addView(view, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.BOTTOM, 8, 0, 8, 8));
        view.postDelayed(() -> {
            // The parent is read again because the view may already have been removed; in that
            // case removal is skipped.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }, DURATION_LONG);
        return this;
    }
}
