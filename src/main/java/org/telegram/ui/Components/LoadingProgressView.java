package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.ResourcesProvider;

/**
 * The grey placeholder shown while an item (here an ad) loads: one cell when single, rows of
 * cells otherwise; an advertisement placeholder is advertisementHeight dp high.
 */
public class LoadingProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean isAdvertisement;
    private boolean isSingleCell;
    private int viewType;
    /**
     * In dp; converted on measure and draw.
     */
    private int advertisementHeight = 60;

    public LoadingProgressView(Context context, ResourcesProvider resourcesProvider) {
        super(context);
        // Black at alpha 0x14 (20 of 255, about 8%), so the grey follows whatever lies beneath.
        paint.setColor(0x14000000);
    }

    public void setIsAdvertisement(boolean value) {
        isAdvertisement = value;
        requestLayout();
    }

    public void setIsSingleCell(boolean value) {
        isSingleCell = value;
        requestLayout();
    }

    public void setViewType(int type) {
        viewType = type;
        invalidate();
    }

    public void setAdvertisementHeight(int heightDp) {
        advertisementHeight = heightDp;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only a single advertisement cell sets its own height; otherwise the parent's measure
        // rules.
        if (isAdvertisement && isSingleCell) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), AndroidUtilities.dp(advertisementHeight));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each row is one cell tall: advertisementHeight dp for ads, 72dp otherwise. The block is
        // inset 8dp on every side, so a 72dp row draws a block 56dp high.
        int cell = isAdvertisement ? AndroidUtilities.dp(advertisementHeight) : AndroidUtilities.dp(72);
        int pad = AndroidUtilities.dp(8);
        for (int top = 0; top < getHeight(); top += cell) {
            canvas.drawRoundRect(pad, top + pad, getWidth() - pad, top + cell - pad, pad, pad, paint);
            // When single, only the first row is drawn, even if the view is taller.
            if (isSingleCell) {
                break;
            }
        }
    }
}
