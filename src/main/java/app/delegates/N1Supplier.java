/*
 * Wraps an n1_2 object as a no-argument Kotlin function. It returns n1_2.d for mode 0, n1_2.e for
 * mode 1 and n1_2.a for any other mode.
 */
package app.delegates;

import com.inmobi.media.n1_2;

import kotlin.jvm.functions.Function0;

public final class N1Supplier implements Function0 {
    public final int mode;
    public final n1_2 delegate;

    public N1Supplier(n1_2 delegate, int mode) {
        this.mode = mode;
        this.delegate = delegate;
    }

    @Override
    public Object invoke() {
        switch (mode) {
            case 0: return n1_2.d(delegate);
            case 1: return n1_2.e(delegate);
            default: return n1_2.a(delegate);
        }
    }
}
