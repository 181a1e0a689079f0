/*
 * Wraps an Ed object as a no-argument Kotlin function. invoke() returns Ed.b(delegate) for mode 0
 * and Ed.a(delegate) for any other mode.
 */
package app.delegates;

import com.inmobi.media.Ed;

import kotlin.jvm.functions.Function0;

public final class EdSupplier implements Function0 {
    public final int mode;
    public final Ed delegate;

    public EdSupplier(Ed delegate, int mode) {
        this.mode = mode;
        this.delegate = delegate;
    }

    @Override
    public Object invoke() {
        switch (mode) {
            case 0: return Ed.b(delegate);
            default: return Ed.a(delegate);
        }
    }
}
