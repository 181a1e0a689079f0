/*
 * Choreographer frame callback that turns a WidgetSession's pending flags into one tick call on
 * the session's remote engine.
 */
package org.telegram.utils.twidget;

import android.os.RemoteException;
import android.view.Choreographer;

public final class WidgetFrameCallback implements Choreographer.FrameCallback {

    public final WidgetSession engine;


    public WidgetFrameCallback(WidgetSession engine) {
        this.engine = engine;
    }


    @Override
    public final void doFrame(long nanos) {
        final WidgetSession self = engine;
        // This flag is cleared before any early return below.
        self.frameCallbackPending = false;
        final long sessionId = self.sessionId;
        if (self.destroyed || sessionId == 0) {
            return;
        }
        if (!self.stopped.compareAndSet(false, true)) {
            return;
        }
        // | binds tighter than &&, so this is fontLoaded && (animation | scroll); while the font
        // is not loaded, the animation flag is left unconsumed.
        boolean active = self.fontLoaded && self.hasAnimation.getAndSet(false)
                | self.hasScroll.get();
        boolean pressed = self.fontLoaded && self.hasTouch.getAndSet(false);
        if (pressed) {
            // Recording the touched frame's time stops WidgetEngineTask's fallback tick from
            // following within 90% of a frame interval.
            self.lastFrameNanos = nanos;
        }
        final long handle = sessionId;
        WidgetEngineManager man = self.engineManager;
        float ms = (nanos - self.startNanos) / 1.0E6f;
        boolean shadow = self.frameRequested.getAndSet(false);
        WidgetEngineCallbackStub sess = (WidgetEngineCallbackStub) man.sessions.get(handle);
        IRemoteRenderer engine = sess == null ? null : sess.getEngine();
        if (engine == null) {
            return;
        }
        try {
            engine.tick(sess.handle, ms, pressed, active, shadow);
        }
        catch (RemoteException ignored) {
        }
    }
}
