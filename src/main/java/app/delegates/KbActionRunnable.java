package app.delegates;

import com.inmobi.media.kb;

/**
 * Runs a kb action chosen by kind. Any kind other than 0 or 1 runs kb.b.
 */
public final class KbActionRunnable implements Runnable {
    public final int kind;
    public final kb target;

    public KbActionRunnable(kb source, int i) {
        this.kind = i;
        this.target = source;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                kb.c(this.target);
                return;
            case 1:
                kb.a(this.target);
                return;
            default:
                kb.b(this.target);
                return;
        }
    }
}
