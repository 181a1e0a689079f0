/*
 * Defers one of three static calls on a Function1 and an Fi until run, so one Runnable class can
 * serve several call sites; the kind given to the constructor picks the call.
 */
package app.delegates;

import com.inmobi.media.Bi;
import com.inmobi.media.Fi;

import kotlin.jvm.functions.Function1;

public final class ActionRunnable implements Runnable {
    public final Fi callback;
    public final int kind;
    public final Function1 target;

    public ActionRunnable(Function1 contextCallbackHolder, Fi fi, int i) {
        this.kind = i;
        this.target = contextCallbackHolder;
        this.callback = fi;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Bi.a(this.target, this.callback);
                return;
            case 1:
                Fi.b(this.target, this.callback);
                return;
            // Any kind other than 0 or 1 lands here, so a negative or larger value still calls
            // Fi.a.
            default:
                Fi.a(this.target, this.callback);
                return;
        }
    }
}
