/*
 * Runs one of two static n1_2 methods on the stored object, with no result: c for mode 0 and b for
 * any other mode.
 */
package app.delegates;

import com.inmobi.media.n1_2;

public final class N1Runner implements Runnable {
    public final int mode;
    public final n1_2 delegate;

    public N1Runner(n1_2 delegate, int mode) {
        this.mode = mode;
        this.delegate = delegate;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                n1_2.c(delegate);
                return;
            }
            default: n1_2.b(delegate); return;
        }
    }
}
