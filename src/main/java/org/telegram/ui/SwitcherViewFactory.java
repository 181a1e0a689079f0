/*
 * Supplies the views that a ViewSwitcher swaps between: each makeView call builds a new centered
 * TextView with 15dp text, 2dp extra line spacing and the theme's subtitle color, so incoming and
 * outgoing notices look alike.
 */
package org.telegram.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;

/**
 * Makes the text views of a lock screen's notice switcher (kind 3 hidden accounts, 4 hidden
 * section, 5 lock chats).
 */
public final class SwitcherViewFactory implements ViewSwitcher.ViewFactory {

    public final Context context;
    public final int kind;

    public SwitcherViewFactory(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setLineSpacing(AndroidUtilities.dp(2.0f), 1.0f);
        // The color is read once per view, so views already made keep their color if the theme
        // changes later.
        textView.setTextColor(Theme.getColor(null, Theme.keySubtitle, false));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
        return textView;
    }
}
