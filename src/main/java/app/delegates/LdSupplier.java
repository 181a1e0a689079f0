/*
 * Zero-argument function that returns the result of one of five static methods on Ld applied to
 * the stored target. Action codes 0 to 3 select four of them, and any other code falls through to
 * Ld.d.
 */
package app.delegates;

import com.inmobi.media.Ld;

import kotlin.jvm.functions.Function0;

public final class LdSupplier implements Function0 {
    public final int action;
    public final Ld target;

    public LdSupplier(Ld target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public Object invoke() {
        int action = this.action;
        Ld target = this.target;
        if (action == 0) {
            return Ld.c(target);
        }
        if (action == 1) {
            return Ld.e(target);
        }
        if (action == 2) {
            return Ld.b(target);
        }
        if (action == 3) {
            return Ld.a(target);
        }
        return Ld.d(target);
    }
}
