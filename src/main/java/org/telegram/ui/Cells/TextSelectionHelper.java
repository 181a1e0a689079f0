package org.telegram.ui.Cells;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

// Selected text across the text layouts of a view: which view, which of its layouts and which
// characters; the view draws the highlight over each of its layouts.
public class TextSelectionHelper {

    public View selectedView;
    /**
     * -1 means nothing is selected, so no real layout index matches it.
     */
    public int selectedIndex = -1;
    public int selectionStart;
    public int selectionEnd;
    public DrawItem selectedItem;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public TextSelectionHelper() {
        // The alpha byte 0x4d is below full opacity, so the text shows through the highlight.
        paint.setColor(0x4d2196f3);
    }

    public void select(View view, int index, DrawItem item, int start, int end) {
        selectedView = view;
        selectedIndex = index;
        selectedItem = item;
        selectionStart = start;
        selectionEnd = end;
        view.invalidate();
    }

    public void drawSelection(Canvas canvas, View view, int index) {
        // The highlight is drawn only for the selected view and layout index, and only for a
        // non-empty range where start is below end.
        if (view != selectedView || index != selectedIndex || selectedItem == null || selectionStart >= selectionEnd) {
            return;
        }
        // The path is reused on every draw, so it is cleared before getSelectionPath adds to it.
        path.reset();
        selectedItem.layout.getSelectionPath(selectionStart, selectionEnd, path);
        canvas.drawPath(path, paint);
    }
}
