/*
 * Routes touch events, with the stored r6 object, the view and the event, to one of four static r6
 * methods. That method's boolean result is what onTouch reports as consumed. Modes 0 to 2 map to
 * c, d and b, and any other mode maps to a.
 */
package app.delegates;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.media.r6;

public final class TouchDispatcher implements View.OnTouchListener {
    public final int mode;
    public final r6 delegate;

    public TouchDispatcher(r6 delegate, int mode) {
        this.mode = mode;
        this.delegate = delegate;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (mode) {
            case 0: return r6.c(delegate, v, event);
            case 1: return r6.d(delegate, v, event);
            case 2: return r6.b(delegate, v, event);
            default: return r6.a(delegate, v, event);
        }
    }
}
