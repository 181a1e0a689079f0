/*
 * A single callback that receives a view together with its new rectangle.
 */
package mosaic;

import android.graphics.RectF;
import android.view.View;

/**
 * Hears the new bounds of an animated view.
 */
public interface BoundsChangeListener {
    void onBoundsChanged(RectF bounds, View view);
}
