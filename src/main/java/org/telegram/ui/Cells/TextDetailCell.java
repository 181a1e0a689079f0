package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

// A row with an optional icon, a title and an optional detail line under it.
public class TextDetailCell extends FrameLayout {

    public final TextView textView;
    public final TextView valueTextView;
    public final ImageView imageView;
    private boolean needDivider;

    public TextDetailCell(Context context) {
        super(context);
        textView = CellViews.text(context, 16, Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        addView(textView, LayoutHelper.createFrame(-1, -1, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, 21, 0, 21, 0));
        valueTextView = CellViews.text(context, 13, Theme.getColor(Theme.key_windowBackgroundWhiteGrayText));
        valueTextView.setVisibility(GONE);
        addView(valueTextView, LayoutHelper.createFrame(-1, -2, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, 21, 35, 21, 0));
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setVisibility(GONE);
        // The icon starts hidden and shows only once setTextAndIcon sets it.
        addView(imageView, LayoutHelper.createFrame(24, 24, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL, 21, 0, 21, 0));
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The row is 64dp with the detail line and 50dp without it, plus one pixel for the
        // divider.
        int height = valueTextView.getVisibility() == VISIBLE ? 64 : 50;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(height) + (needDivider ? 1 : 0), MeasureSpec.EXACTLY));
    }

    public void setText(CharSequence text, boolean divider) {
        setTextAndValue(text, null, divider);
    }

    // With a value the title moves up to leave room for the detail line.
    public void setTextAndValue(CharSequence text, CharSequence value, boolean divider) {
        textView.setText(text);
        valueTextView.setText(value);
        boolean hasValue = !TextUtils.isEmpty(value);
        valueTextView.setVisibility(hasValue ? VISIBLE : GONE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textView.getLayoutParams();
        // With a value the title wraps its text, so the detail line fits under it; without one it
        // fills the row.
        params.height = hasValue ? LayoutHelper.WRAP_CONTENT : LayoutHelper.MATCH_PARENT;
        // The 10dp top margin puts the title above the detail line, which starts at 35dp.
        params.topMargin = AndroidUtilities.dp(hasValue ? 10 : 0);
        // Setting the params again applies the changed height and margin at the next layout.
        textView.setLayoutParams(params);
        needDivider = divider;
        setWillNotDraw(!divider);
        requestLayout();
    }

    public void setTextAndIcon(CharSequence text, int resId, boolean divider) {
        setText(text, divider);
        // This runs after setText, which has already reset the title's height and top margin.
        CellViews.icon(imageView, textView, resId);
    }

    /**
     * Only the content fades; the background and the divider drawn on the canvas keep full
     * opacity.
     */
    public void setContentAlpha(float alpha) {
        textView.setAlpha(alpha);
        valueTextView.setAlpha(alpha);
        imageView.setAlpha(alpha);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needDivider) {
            CellViews.divider(this, canvas);
        }
    }
}
