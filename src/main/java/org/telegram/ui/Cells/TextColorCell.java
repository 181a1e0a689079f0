package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

// A settings row with a title and a dot of the chosen colour on the other side.
public class TextColorCell extends FrameLayout {

    public final TextView textView;
    private final Paint colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentColor;
    private boolean needDivider;

    public TextColorCell(Context context) {
        super(context);
        textView = CellViews.text(context, 16, Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        addView(textView, LayoutHelper.createFrame(-1, -1, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, 21, 0, 21, 0));
        // This is needed for onDraw to run, and it is never turned off, since the dot is drawn
        // even without a divider.
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(50) + (needDivider ? 1 : 0), MeasureSpec.EXACTLY));
    }

    // color 0 shows no dot.
    public void setTextAndColor(CharSequence text, int color, boolean divider) {
        textView.setText(text);
        currentColor = color;
        needDivider = divider;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 0 means no colour, so fully transparent black never draws a dot.
        if (currentColor != 0) {
            colorPaint.setColor(currentColor);
            // The dot's centre is 33dp from the far edge: from the left in RTL, from the right
            // otherwise.
            float cx = LocaleController.isRTL ? AndroidUtilities.dp(33) : getMeasuredWidth() - AndroidUtilities.dp(33);
            // With a 10dp radius the dot spans 20dp and is centred vertically.
            canvas.drawCircle(cx, getMeasuredHeight() / 2f, AndroidUtilities.dp(10), colorPaint);
        }
        if (needDivider) {
            CellViews.divider(this, canvas);
        }
    }
}
