package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

// A settings row: a title and an optional value on the other side.
public class TextSettingsCell extends FrameLayout {

    public final TextView textView;
    public final TextView valueTextView;
    private boolean needDivider;

    public TextSettingsCell(Context context) {
        super(context);
        textView = CellViews.text(context, 16, Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        addView(textView, LayoutHelper.createFrame(-1, -1, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL, 21, 0, 21, 0));
        valueTextView = CellViews.text(context, 16, Theme.getColor(Theme.key_windowBackgroundWhiteValueText));
        valueTextView.setGravity((LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL);
        addView(valueTextView, LayoutHelper.createFrame(-2, -1, (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL, 21, 0, 21, 0));
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The children are measured first, so the value's natural width is known before it is
        // compared with the room.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(50) + (needDivider ? 1 : 0), MeasureSpec.EXACTLY));
        // a long value keeps clear of the title (it ends with "...")
        int room = getMeasuredWidth() - AndroidUtilities.dp(21 + 21 + 8) - (int) Math.ceil(textView.getPaint().measureText(textView.getText().toString()));
        // Only a value wider than the room is measured again; a narrower one keeps its own size.
        if (valueTextView.getVisibility() == VISIBLE && valueTextView.getMeasuredWidth() > room) {
            // max(0, ...) stops a negative width when the title fills the row, and the height
            // stays as first measured.
            valueTextView.measure(MeasureSpec.makeMeasureSpec(Math.max(0, room), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(valueTextView.getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    public void setText(CharSequence text, boolean divider) {
        setTextAndValue(text, null, divider);
    }

    public void setTextAndValue(CharSequence text, CharSequence value, boolean divider) {
        textView.setText(text);
        valueTextView.setText(value);
        valueTextView.setVisibility(TextUtils.isEmpty(value) ? GONE : VISIBLE);
        needDivider = divider;
        // onDraw draws only the divider, so drawing is skipped without one.
        setWillNotDraw(!divider);
        requestLayout();
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needDivider) {
            CellViews.divider(this, canvas);
        }
    }
}
