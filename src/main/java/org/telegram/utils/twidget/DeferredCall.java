/*
 * Wraps a WidgetSession and an index as a Runnable that calls start with that index when run,
 * discarding any Exception thrown.
 */
package org.telegram.utils.twidget;

public final class DeferredCall implements Runnable {
    public final WidgetSession target;
    public final int index;

    public DeferredCall(WidgetSession target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public final void run() {
        WidgetSession s = target;
        int i = index;
        try {
            s.start(i);
        } catch (Exception e) {}
    }
}
