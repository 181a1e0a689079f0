package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

// A section header with a bold title.
public class HeaderCell extends FrameLayout {

    public final TextView textView;

    public HeaderCell(Context context) {
        super(context);
        textView = CellViews.text(context, 15, Theme.getColor(Theme.key_windowBackgroundWhiteBlueHeader));
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        // The same 21dp inset is used on both sides; only the gravity flips for RTL.
        addView(textView, LayoutHelper.createFrame(-1, -1, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, 21, 15, 21, 0));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fixed at 46dp whatever the parent offers; the title starts 15dp down from the top.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(46), MeasureSpec.EXACTLY));
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }
}
