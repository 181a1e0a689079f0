/*
 * Wraps a De object as a no-argument Kotlin function. invoke() returns De.a(delegate) for mode 0
 * and De.b(delegate) for any other mode.
 */
package app.delegates;

import com.inmobi.media.De;

import kotlin.jvm.functions.Function0;

public final class DeSupplier implements Function0 {
    public final int mode;
    public final De delegate;

    public DeSupplier(De delegate, int mode) {
        this.mode = mode;
        this.delegate = delegate;
    }

    @Override
    public Object invoke() {
        switch (mode) {
            case 0: return De.a(delegate);
            default: return De.b(delegate);
        }
    }
}
