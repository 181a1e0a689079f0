package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

// A settings row with a title, an optional value line under it and a switch.
public class TextCheckCell extends FrameLayout {

    public final TextView textView;
    public final TextView valueTextView;
    public final Switch checkBox;
    private boolean needDivider;

    public TextCheckCell(Context context) {
        this(context, 21);
    }

    public TextCheckCell(Context context, int padding) {
        super(context);
        textView = CellViews.text(context, 16, Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        addView(textView, LayoutHelper.createFrame(-1, -2, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, LocaleController.isRTL ? 70 : padding, 13, LocaleController.isRTL ? padding : 70, 0));
        valueTextView = CellViews.text(context, 13, Theme.getColor(Theme.key_windowBackgroundWhiteGrayText));
        valueTextView.setVisibility(GONE);
        addView(valueTextView, LayoutHelper.createFrame(-1, -2, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, LocaleController.isRTL ? 70 : padding, 36, LocaleController.isRTL ? padding : 70, 0));
        checkBox = new Switch(context);
        // The switch takes no clicks or focus, so taps reach the row and only setChecked or a
        // setter changes the switch.
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
        addView(checkBox, LayoutHelper.createFrame(-2, -2, (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL, 14, 0, 14, 0));
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A value of several lines can be any height, so the children are measured unbounded and
        // the row takes their height.
        if (valueTextView.getVisibility() == VISIBLE && valueTextView.getMaxLines() > 1) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // 13dp goes below the content, but the row is never less than 64dp: content of 90dp
            // gives 103dp. The divider adds one pixel.
            setMeasuredDimension(getMeasuredWidth(), Math.max(getMeasuredHeight() + AndroidUtilities.dp(13), AndroidUtilities.dp(64)) + (needDivider ? 1 : 0));
            return;
        }
        // A single-line row is 64dp with the value line and 50dp without it.
        int height = valueTextView.getVisibility() == VISIBLE ? 64 : 50;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(height) + (needDivider ? 1 : 0), MeasureSpec.EXACTLY));
    }

    public void setTextAndCheck(CharSequence text, boolean checked, boolean divider) {
        setTextAndValueAndCheck(text, null, checked, false, divider);
    }

    // multiline: the value may take several lines.
    public void setTextAndValueAndCheck(CharSequence text, CharSequence value, boolean checked, boolean multiline, boolean divider) {
        textView.setText(text);
        valueTextView.setText(value);
        valueTextView.setSingleLine(!multiline);
        // onMeasure reads getMaxLines() > 1 to choose the unbounded height, so the two must stay
        // in step.
        valueTextView.setMaxLines(multiline ? Integer.MAX_VALUE : 1);
        // A null or empty value hides the line, and the row drops back to 50dp.
        valueTextView.setVisibility(TextUtils.isEmpty(value) ? GONE : VISIBLE);
        checkBox.setChecked(checked);
        needDivider = divider;
        // onDraw draws only the divider, so drawing is turned off when there is none.
        setWillNotDraw(!divider);
        requestLayout();
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }


    // The row takes the given background colour, as the switch turns to checked.
    public void setBackgroundColorAnimated(int color, boolean checked) {
        setBackgroundColor(color);
        checkBox.setChecked(checked);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needDivider) {
            CellViews.divider(this, canvas);
        }
    }
}
