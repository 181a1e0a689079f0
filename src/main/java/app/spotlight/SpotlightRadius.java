/*
 * Computes a spotlight radius from the target's bounds, which requires the target to be a
 * ViewTarget.
 */
package app.spotlight;

import android.graphics.Point;

import shapes.SpotlightTarget;
import targets.ViewTarget;

public final class SpotlightRadius {

    public SpotlightTarget target;

    public int radius;

    public Point center;

    public final void updateRadius(int i) {
        int minHalf = Math.min(((ViewTarget) this.target).getBounds().width() / 2, ((ViewTarget) this.target).getBounds().height() / 2);

        int maxLineLength = Math.max(((ViewTarget) this.target).getBounds().width() / 2, ((ViewTarget) this.target).getBounds().height() / 2);

        // Mean of the smaller and larger half-extent, plus the given extra amount
        radius = ((minHalf + maxLineLength) / 2) + i;

    }

}
