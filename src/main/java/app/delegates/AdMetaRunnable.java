/*
 * Wraps an A2 and an AdMetaInfo in a Runnable; when run, it passes both to A2.b for kind 0 and to
 * A2.a for every other kind.
 */
package app.delegates;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.A2;

public final class AdMetaRunnable implements Runnable {
    public final AdMetaInfo info;
    public final int kind;
    public final A2 target;

    public AdMetaRunnable(A2 a2, AdMetaInfo adMetaInfo, int i) {
        this.kind = i;
        this.target = a2;
        this.info = adMetaInfo;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                A2.b(this.target, this.info);
                return;
            // Any nonzero kind, negative included, takes this branch.
            default:
                A2.a(this.target, this.info);
                return;
        }
    }
}
