package targets;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import shapes.SpotlightTarget;

/**
 * A spotlight target that is a view: its centre and bounds are taken from where the view is in
 * its window.
 */
public final class ViewTarget implements SpotlightTarget {
    public final View view;

    public ViewTarget(View view) {
        this.view = view;
    }

    @Override
    public Point getCenter() {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Integer halving rounds down: a view at x 10 that is 101 pixels wide gives centre x 60.
        return new Point(location[0] + view.getWidth() / 2, location[1] + view.getHeight() / 2);
    }

    @Override
    public Rect getBounds() {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Right and bottom are the left and top edges plus width and height.
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}
