package org.telegram.ui.Cells;

import android.text.Layout;

// A text layout of a view at its place in that view, for drawing a text selection over it.
public abstract class DrawItem {

    public final Layout layout;
    public final int x;
    public final int y;

    /**
     * x and y place the layout's origin within its view.
     */
    public DrawItem(Layout layout, int x, int y) {
        this.layout = layout;
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
