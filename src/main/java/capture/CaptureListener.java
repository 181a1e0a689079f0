/*
 * Callback pair that receives a RectF with either a Canvas or a CaptureKey.
 */
package capture;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface CaptureListener {

    void capture(Canvas canvas, RectF rect);

    void captureCalculateHash(CaptureKey key, RectF rect);
}
