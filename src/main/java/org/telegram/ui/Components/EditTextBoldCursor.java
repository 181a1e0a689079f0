package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.widget.EditText;

// An EditText whose cursor takes a set colour, height and width, and that can show an error.
public class EditTextBoldCursor extends EditText {

    private final GradientDrawable cursorDrawable = new GradientDrawable();
    private int cursorSize;
    /**
     * In dp; updateCursor converts it to px, rounding up.
     */
    private float cursorWidth = 2f;

    public EditTextBoldCursor(Context context) {
        super(context);
        cursorDrawable.setColor(getCurrentTextColor());
        updateCursor();
    }

    public void setCursorColor(int color) {
        cursorDrawable.setColor(color);
        updateCursor();
    }

    // size: the cursor's height in px; 0 follows the line.
    public void setCursorSize(int size) {
        cursorSize = size;
        updateCursor();
    }

    // width in dp.
    public void setCursorWidth(float width) {
        cursorWidth = width;
        updateCursor();
    }

    private void updateCursor() {
        // For example, 2dp at density 2.75 is 5.5px, drawn 6px wide. Height -1 gives the drawable
        // no fixed height, so the cursor follows the line.
        cursorDrawable.setSize((int) Math.ceil(cursorWidth * getResources().getDisplayMetrics().density), cursorSize > 0 ? cursorSize : -1);
        // setTextCursorDrawable exists only from API 29; older versions keep the default cursor.
        if (Build.VERSION.SDK_INT >= 29) {
            setTextCursorDrawable(cursorDrawable);
        }
    }

    public void setErrorText(CharSequence text) {
        setError(text);
    }
}
