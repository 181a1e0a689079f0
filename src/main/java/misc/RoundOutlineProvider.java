package misc;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Round outline of a floating button, so that its shadow is a circle. kind names the screen that
 * set it.
 */
public class RoundOutlineProvider extends ViewOutlineProvider {

    /**
     * kind is only stored; the outline does not depend on it.
     */
    public final int kind;

    public RoundOutlineProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // The oval fills the view's current bounds, so a view that is not square gets an
        // elliptical shadow.
        outline.setOval(0, 0, view.getWidth(), view.getHeight());
    }
}
