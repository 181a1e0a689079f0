/*
 * Lets a Handler route its messages to one of two static handlers picked by the tag. Tag 0 expects
 * a flush command queue handler as its target, and any other tag expects a compat callback.
 */
package androidx.media3.session;

import android.os.Handler;
import android.os.Message;

public final class f0 implements Handler.Callback {
    // Selects the handler that handleMessage() forwards to.
    public final int a;
    public final Object b;

    public f0(Object target, int type) {
        this.a = type;
        this.b = target;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        switch (this.a) {
            case 0:
                return MediaControllerImplBase.FlushCommandQueueHandler.a((MediaControllerImplBase.FlushCommandQueueHandler) this.b, message);
            default:
                return MediaControllerImplLegacy.ControllerCompatCallback.a((MediaControllerImplLegacy.ControllerCompatCallback) this.b, message);
        }
    }
}
