/*
 * Runnable that holds an owner, source, request and callback and, when run, passes all four in
 * that order to a static method on Lj. Code 0 calls Lj.b and every other code calls Lj.a with the
 * same arguments.
 */
package app.delegates;

import com.inmobi.media.Ej;
import com.inmobi.media.Lj;
import com.inmobi.media.Mj;
import com.inmobi.media.fk;
import com.inmobi.media.yq;

public final class LjTaskRunner implements Runnable {
    public final int action;
    public final yq owner;
    public final fk source;
    public final Mj request;
    public final Ej callback;

    public LjTaskRunner(yq owner, fk source, Mj request, Ej callback, int action) {
        this.action = action;
        this.owner = owner;
        this.source = source;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        int action = this.action;
        yq owner = this.owner;
        if (action == 0) {
            Lj.b(owner, this.source, this.request, this.callback);
        } else {
            Lj.a(owner, this.source, this.request, this.callback);
        }
    }
}
