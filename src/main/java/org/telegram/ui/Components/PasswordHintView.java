package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.widget.FrameLayout;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.ActionBar.Theme;

// A rounded outline round a password field, its label set in the top edge; red on error.
public class PasswordHintView extends FrameLayout {

    private final ResourcesProvider resourcesProvider;
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private CharSequence text = "";
    private float errorProgress;

    public PasswordHintView(Context context, ResourcesProvider resourcesProvider) {
        super(context);
        this.resourcesProvider = resourcesProvider;
        setWillNotDraw(false);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(AndroidUtilities.dp(1.5f));
        labelPaint.setTextSize(AndroidUtilities.dp(13));
        setPadding(AndroidUtilities.dp(16), AndroidUtilities.dp(12), AndroidUtilities.dp(16), AndroidUtilities.dp(12));
    }

    public void setText(CharSequence text) {
        // Null becomes empty, so onDraw can call toString and simply skips the label.
        this.text = text == null ? "" : text;
        invalidate();
    }

    // 1 draws the outline thicker, while the field has the focus.
    public void animateSelection(float progress) {
        // There are only two widths: above 0.5 is thick, with nothing in between.
        outlinePaint.setStrokeWidth(AndroidUtilities.dp(progress > 0.5f ? 2f : 1.5f));
        invalidate();
    }

    // 1 draws the outline and label in the error colour, 0 in the normal one.
    public void animateError(float progress) {
        errorProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The colour switches at 0.5 rather than blending.
        int color = Theme.getColor(errorProgress > 0.5f ? Theme.key_text_RedRegular : Theme.key_windowBackgroundWhiteInputField, resourcesProvider);
        outlinePaint.setColor(color);
        labelPaint.setColor(color);
        // The outline is inset by half the stroke so the stroke is not clipped at the view's
        // edges.
        float inset = outlinePaint.getStrokeWidth() / 2f;
        // The top edge sits 6dp down, leaving room for the upper half of the label above the line.
        float top = AndroidUtilities.dp(6);
        rect.set(inset, top, getWidth() - inset, getHeight() - inset);
        canvas.drawRoundRect(rect, AndroidUtilities.dp(6), AndroidUtilities.dp(6), outlinePaint);
        String label = text.toString();
        if (!label.isEmpty()) {
            float x = AndroidUtilities.dp(12);
            float w = labelPaint.measureText(label);
            canvas.save();
            // This cuts a gap in the outline under the label, 4dp past each end, by painting the
            // background colour. It must come after the outline and before the text.
            canvas.clipRect(x - AndroidUtilities.dp(4), 0, x + w + AndroidUtilities.dp(4), top + inset * 2);
            canvas.drawColor(Theme.getColor(Theme.key_windowBackgroundWhite, resourcesProvider));
            canvas.restore();
            // The baseline is a third of the text size below the edge, so the label straddles the
            // line.
            canvas.drawText(label, x, top + labelPaint.getTextSize() / 3f, labelPaint);
        }
    }
}
