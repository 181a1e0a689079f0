/*
 * Wraps a V object as a no-argument Kotlin function that returns V.c(delegate) for mode 0 and
 * V.b(delegate) for any other mode.
 */
package app.delegates;

import com.inmobi.media.V;

import kotlin.jvm.functions.Function0;

public final class VSupplier implements Function0 {
    public final int mode;
    public final V delegate;

    public VSupplier(V delegate, int mode) {
        this.mode = mode;
        this.delegate = delegate;
    }

    @Override
    public Object invoke() {
        switch (mode) {
            case 0: return V.c(delegate);
            default: return V.b(delegate);
        }
    }
}
