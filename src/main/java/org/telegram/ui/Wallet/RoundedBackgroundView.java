/*
 * Paints a rounded, sheet-colored panel behind the children, taking its visible height and opacity
 * from the layout's metadata, then draws the children on top of it.
 */
package org.telegram.ui.Wallet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.MetadataLayout;

public final class RoundedBackgroundView extends MetadataLayout {
    public final WalletListFragment owner;
    public final ShapeDrawable background;
    public RoundedBackgroundView(WalletListFragment owner, Context context) {
        super(context);
        this.owner = owner;
        this.background = Theme.createRoundRectDrawable(AndroidUtilities.dp(22.0f), owner.getThemedColor(Theme.key_sheetBackground));
    }

    private void drawBackground(Canvas canvas, WalletListFragment owner, ShapeDrawable background) {
        int clipOutHeight = (int) Math.ceil(getMetadata().backgroundHeight.value);
        // A height of 0 or less draws no panel, and ceil keeps a fractional height such as 0.3
        // from rounding down to nothing.
        if (clipOutHeight > 0) {
            final Paint paint = background.getPaint();
            // The color is read again on every draw so theme changes reach the cached drawable.
            paint.setColor(owner.getThemedColor(Theme.key_sheetBackground));
            background.setBounds(0, 0, getWidth(), clipOutHeight);
            // Metadata alpha is a 0..1 fraction, so 0.5 becomes 127.
            background.setAlpha((int) (getMetadata().backgroundAlpha.value * 255.0f));
            background.draw(canvas);
        }

        super.dispatchDraw(canvas);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        drawBackground(canvas, owner, background);
    }
}
