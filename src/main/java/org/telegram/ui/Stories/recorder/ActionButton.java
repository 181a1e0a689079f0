package org.telegram.ui.Stories.recorder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.ActionBar.Theme;

/** The wide filled button at the bottom of a sheet; its text may carry spans (an icon). */
public class ActionButton extends TextView {

    /**
     * A single drawable is kept so that setRound can change its radius after construction.
     */
    private final GradientDrawable background = new GradientDrawable();

    public ActionButton(Context context, boolean filled, ResourcesProvider resourcesProvider) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        setTypeface(AndroidUtilities.getBoldTypeface());
        // The theme colour either fills the button or, for an unfilled one, colours its text.
        int color = Theme.getColor(Theme.key_nextButtonBackground, resourcesProvider);
        if (filled) {
            background.setColor(color);
            setTextColor(0xffffffff);
        } else {
            // Colour 0 is fully transparent, which leaves a text-only button.
            background.setColor(0);
            setTextColor(color);
        }
        background.setCornerRadius(AndroidUtilities.dp(8));
        setBackground(background);
    }

    /** Fully rounded ends. */
    public void setRound() {
        // A 24dp radius fully rounds the ends as long as the button is at most 48dp tall.
        background.setCornerRadius(AndroidUtilities.dp(24));
    }
}
