/*
 * Wraps an Ej object as a no-argument Kotlin function that returns Ej.c(delegate) for mode 0 and
 * Ej.b(delegate) otherwise. Unlike similar wrappers, the constructor takes mode first.
 */
package app.delegates;

import com.inmobi.media.Ej;

import kotlin.jvm.functions.Function0;

public final class EjSupplier implements Function0 {
    public final int mode;
    public final Ej delegate;

    public EjSupplier(int mode, Ej delegate) {
        this.mode = mode;
        this.delegate = delegate;
    }

    @Override
    public Object invoke() {
        switch (mode) {
            case 0: return Ej.c(delegate);
            default: return Ej.b(delegate);
        }
    }
}
