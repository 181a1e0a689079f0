package callbacks;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

// Draws a shape into a rectangle (AdAnalytics.drawShape).
public interface Callback {
    void drawShape(Canvas canvas, RectF rect, Paint paint);
}
