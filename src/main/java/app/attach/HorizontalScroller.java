package app.attach;

import android.content.Context;
import android.widget.HorizontalScrollView;

/**
 * Scrolls the grid of a table sideways when it is wider than the page.
 */
public final class HorizontalScroller extends HorizontalScrollView {

    public final PageTableView table;
    public final int kind;

    public HorizontalScroller(PageTableView table, Context context, int kind) {
        super(context);
        this.table = table;
        this.kind = kind;
        // Fill-viewport stretches a grid narrower than the page to its full width.
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
    }
}
