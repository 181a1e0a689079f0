/*
 * Measures and places the grid of a PageTableView so that it starts 16dp left of this layout.
 * Measuring allows the grid 16dp more than the given width and reports 16dp less than the grid's
 * width. Layout then puts the grid at -16dp.
 */
package app.attach;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.telegram.messenger.AndroidUtilities;

/**
 * Wraps the grid of a PageTableView and shifts it 16dp left so it overhangs this layout's left
 * edge; clipping is off so the overhang is drawn.
 */
public final class GridOffsetLayout extends ViewGroup {
    public final PageTableView mapCell;
    public final int paddingOffset = AndroidUtilities.dp(16);
    public GridOffsetLayout(PageTableView mapCell, Context context) {
        super(context);
        this.mapCell = mapCell;
        setClipChildren(false);
        setClipToPadding(false);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The child may be up to 16dp wider than this layout, and the measured width takes the
        // 16dp back off, floored at 0.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width + paddingOffset), MeasureSpec.AT_MOST);
        // The height spec passes through unchanged, so this layout takes the grid's measured
        // height.
        mapCell.grid.measure(childWidthSpec, heightMeasureSpec);
        int contentWidth = mapCell.grid.getMeasuredWidth();
        int contentHeight = mapCell.grid.getMeasuredHeight();

        // For example, at a density where 16dp is 32px, a 400px width allows the grid at most
        // 432px; a grid measured at 432 gives 400 here, and one under 32 gives 0.
        setMeasuredDimension(Math.max(0, contentWidth - paddingOffset), contentHeight);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int contentWidth = mapCell.grid.getMeasuredWidth();
        int contentHeight = mapCell.grid.getMeasuredHeight();
        // The child is shifted left by the offset so that it overhangs the left edge.
        mapCell.grid.layout(-paddingOffset, 0, contentWidth - paddingOffset, contentHeight);
    }
}
