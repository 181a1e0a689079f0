package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

// A row with a check box before its text and an optional value on the other side.
public class CheckBoxCell extends FrameLayout {

    public final TextView textView;
    public final TextView valueTextView;
    public final CheckBox checkBox;
    /**
     * Type 1 is a dialog row drawn with black text; other types use the list colours.
     */
    public final int type;
    private boolean needDivider;

    // type 1 is the row of a dialog (black text); the others use the list's colours.
    public CheckBoxCell(Context context, int type) {
        super(context);
        this.type = type;
        textView = CellViews.text(context, 16, Theme.getColor(type == 1 ? Theme.key_blackText : Theme.key_windowBackgroundWhiteBlackText));
        // The text starts 60 dp from the start edge to clear the check box, which sits at 12 dp.
        addView(textView, LayoutHelper.createFrame(-1, -1, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, LocaleController.isRTL ? 21 : 60, 0, LocaleController.isRTL ? 60 : 21, 0));
        valueTextView = CellViews.text(context, 16, Theme.getColor(Theme.key_windowBackgroundWhiteValueText));
        valueTextView.setGravity((LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL);
        // The value takes only its own width at the end side.
        addView(valueTextView, LayoutHelper.createFrame(-2, -1, (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT) | Gravity.TOP, 21, 0, 21, 0));
        checkBox = new CheckBox(context);
        // The box takes no taps or focus, so the row gets the click and sets the box through
        // setChecked.
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
        addView(checkBox, LayoutHelper.createFrame(-2, -2, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL, 12, 0, 12, 0));
        // onDraw must run for the divider; setTextAndCheck switches this off again when there is
        // none.
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is fixed at 48 dp plus 1 px for the divider. At density 2 that is 96 px, or
        // 97 px with the divider.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(48) + (needDivider ? 1 : 0), MeasureSpec.EXACTLY));
    }

    public void setTextAndCheck(CharSequence text, String value, boolean checked, boolean divider, boolean animated) {
        textView.setText(text);
        valueTextView.setText(value);
        // A null or empty value hides the value view.
        valueTextView.setVisibility(TextUtils.isEmpty(value) ? GONE : VISIBLE);
        checkBox.setChecked(checked);
        needDivider = divider;
        // Drawing is needed only for the divider.
        setWillNotDraw(!divider);
    }

    /**
     * Changes only the box; the text and value stay as they are.
     */
    public void setChecked(boolean checked, boolean animated) {
        checkBox.setChecked(checked);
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
