package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.telegram.messenger.AndroidUtilities;

// A text field for a message text, with an underline in the colours it is given (0: none).
public class EditTextCaption extends EditTextBoldCursor {

    private final Paint linePaint = new Paint();
    private int lineColor;
    private int activeLineColor;
    private int errorLineColor;

    public EditTextCaption(Context context) {
        super(context);
    }

    public void setLineColors(int color, int activeColor, int errorColor) {
        lineColor = color;
        activeLineColor = activeColor;
        errorLineColor = errorColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Error outranks focus, and focus outranks the resting colour.
        int color = getError() != null ? errorLineColor : isFocused() ? activeLineColor : lineColor;
        if (color != 0) {
            linePaint.setColor(color);
            // Offset by the scroll so that the line stays at the visible bottom while the text
            // scrolls. It is 2dp tall when focused and 1dp otherwise.
            int y = getHeight() - AndroidUtilities.dp(1) + getScrollY();
            canvas.drawRect(getScrollX(), y, getScrollX() + getWidth(), y + AndroidUtilities.dp(isFocused() ? 2 : 1), linePaint);
        }
    }
}
