package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

// A section header: a bold title and an optional value on the other side.
public class HeaderCell2 extends FrameLayout {

    public final TextView textView;
    public final TextView valueTextView;

    public HeaderCell2(Context context) {
        super(context);
        textView = CellViews.text(context, 15, Theme.getColor(Theme.key_windowBackgroundWhiteBlueHeader));
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        addView(textView, LayoutHelper.createFrame(-1, -1, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, 21, 15, 21, 0));
        valueTextView = CellViews.text(context, 13, Theme.getColor(Theme.key_windowBackgroundWhiteValueText));
        valueTextView.setVisibility(GONE);
        // The value sits at the end opposite the title and takes only its own width.
        addView(valueTextView, LayoutHelper.createFrame(-2, -1, (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT) | Gravity.TOP, 21, 15, 21, 0));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(org.telegram.messenger.AndroidUtilities.dp(46), MeasureSpec.EXACTLY));
    }

    public void setText(CharSequence text) {
        // Clears any earlier value and hides it.
        setTextAndValue(text, null);
    }

    public void setTextAndValue(CharSequence text, CharSequence value) {
        textView.setText(text);
        valueTextView.setText(value);
        // A null or empty value hides the view, so nothing shows at the end.
        valueTextView.setVisibility(TextUtils.isEmpty(value) ? GONE : VISIBLE);
    }

    public void setTextColor(int color) {
        // Changes only the title; the value keeps the colour it got from the theme.
        textView.setTextColor(color);
    }
}
