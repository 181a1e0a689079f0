package shapes;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * What a spotlight points at: its centre and bounds in window coordinates.
 */
public interface SpotlightTarget {
    /**
     * Centre and bounds share window coordinates, so they can be compared directly.
     */
    Point getCenter();

    Rect getBounds();
}
