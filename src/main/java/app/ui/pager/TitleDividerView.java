/*
 * A TextView that draws a faint horizontal divider on both sides of its text, leaving a gap around
 * the width of the first text line.
 */
package app.ui.pager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.ActionBar.Theme;

public final class TitleDividerView extends TextView {
    private final Paint paint = new Paint(1);
    public final ResourcesProvider resourcesProvider;

    public TitleDividerView(Context context, ResourcesProvider resourcesProvider) {
        super(context);
        this.resourcesProvider = resourcesProvider;
    }

    // Draws a thin line on each side of the centered first text line.
    @Override
    public void dispatchDraw(Canvas canvas) {
        // The lines sit one dp below the vertical middle and are at least one pixel thick at any
        // density.
        float centerY = (float) ((getHeight() / 2) + AndroidUtilities.dp(1.0f));
        float lineHeight = (float) Math.max(1, AndroidUtilities.dp(0.66f));
        Layout textLayout = getLayout();
        if (textLayout != null) {
            this.paint.setColor(Theme.multAlpha(0.45f, Theme.getColor(Theme.key_divider, this.resourcesProvider)));
            // The gap is the first line's width plus 16 dp, centered: with a width of 300, a line
            // of 100 px and 16 dp of 16 px, the left line ends at 92 and the right line starts at
            // 208.
            canvas.drawRect(0.0f, centerY - (lineHeight / 2.0f), (((float) getWidth()) - (((float) AndroidUtilities.dp(16.0f)) + textLayout.getLineWidth(0))) / 2.0f, (lineHeight / 2.0f) + centerY, this.paint);
            canvas.drawRect((((float) getWidth()) + (((float) AndroidUtilities.dp(16.0f)) + textLayout.getLineWidth(0))) / 2.0f, centerY - (lineHeight / 2.0f), (float) getWidth(), centerY + (lineHeight / 2.0f), this.paint);
        }
        // The text is drawn after the lines, so it sits on top of them.
        super.dispatchDraw(canvas);
    }
}
