/*
 * Draws a three-layer pill sized to the view: an outer fill in color l7, a ring in tl inset by
 * P(1.33f), and a white shape inset further by R(4.67f) across and R(9.066f) down. Both theme
 * colors are read again on every draw, so a theme change shows on the next redraw.
 */
package app.chat.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.h7;

public final class PillView extends View {

    public final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();
    public final h7 theme;

    public PillView(Context context, h7 resourcesProvider) {
        super(context);
        this.theme = resourcesProvider;
        innerPaint.setColor(0xFFFFFFFF);
        outerPaint.setColor(Theme.J0(Theme.l7, theme));
        ringPaint.setColor(Theme.J0(Theme.tl, theme));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        outerPaint.setColor(Theme.J0(Theme.l7, theme));
        ringPaint.setColor(Theme.J0(Theme.tl, theme));
        float w = getWidth();
        float h = getHeight();
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, rect.width() / 2, rect.height() / 2, outerPaint);
        rect.inset(AndroidUtilities.P(1.33f), AndroidUtilities.P(1.33f));
        canvas.drawRoundRect(rect, rect.width() / 2, rect.height() / 2, ringPaint);
        rect.inset(AndroidUtilities.R(4.67f), AndroidUtilities.R(9.066f));
        // Both radii are half the inner height, so its ends stay semicircular whatever the width,
        // unlike the outer two shapes, whose radii follow half the width and half the height.
        canvas.drawRoundRect(rect, rect.height() / 2, rect.height() / 2, innerPaint);
    }
}
