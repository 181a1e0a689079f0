/*
 * Wraps a kb and an AdMetaInfo in a Runnable; when run, it passes both to kb.b for kind 0 and to
 * kb.a for every other kind.
 */
package app.delegates;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.kb;

public final class AdMetaInfoRunnable implements Runnable {
    public final AdMetaInfo info;
    public final int kind;
    public final kb target;

    public AdMetaInfoRunnable(kb source, AdMetaInfo adMetaInfo, int i) {
        this.kind = i;
        this.target = source;
        this.info = adMetaInfo;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                kb.b(this.target, this.info);
                return;
            // Any nonzero kind, negative included, takes this branch.
            default:
                kb.a(this.target, this.info);
                return;
        }
    }
}
