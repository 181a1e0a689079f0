package app.delegates;

import com.inmobi.media.Pm;

/**
 * Runs a Pm action chosen by kind. Any kind other than 0 or 1 runs Pm.c.
 */
public final class PmActionRunnable implements Runnable {
    public final int kind;
    public final Pm target;

    public PmActionRunnable(Pm pm, int i) {
        this.kind = i;
        this.target = pm;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Pm.a(this.target);
                return;
            case 1:
                Pm.b(this.target);
                return;
            default:
                Pm.c(this.target);
                return;
        }
    }
}
