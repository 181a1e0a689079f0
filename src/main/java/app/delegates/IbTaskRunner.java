/*
 * Runnable that calls one of four static methods on ib with the stored target, chosen by the
 * action code; codes 0, 1 and 2 each have their own method and any other value goes to ib.e.
 */
package app.delegates;

import com.inmobi.media.ib;

public final class IbTaskRunner implements Runnable {
    public final int action;
    public final ib target;

    public IbTaskRunner(ib target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void run() {
        int action = this.action;
        ib target = this.target;
        if (action == 0) {
            ib.a(target);
            return;
        }
        if (action == 1) {
            ib.c(target);
        } else if (action != 2) {
            ib.e(target);
        } else {
            ib.b(target);
        }
    }
}
