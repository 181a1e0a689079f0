/*
 * Wraps an Xn object as a no-argument Kotlin function that returns the result of one of fifteen
 * static Xn methods applied to it. Modes 0 to 13 map in order to e, b, j, n, c, k, o, l, m, i, a,
 * f, d and g, and any other mode maps to h.
 */
package app.delegates;

import com.inmobi.media.Xn;

import kotlin.jvm.functions.Function0;

public final class XnSupplier implements Function0 {
    public final int mode;
    public final Xn delegate;

    public XnSupplier(Xn delegate, int mode) {
        this.mode = mode;
        this.delegate = delegate;
    }

    @Override
    public Object invoke() {
        switch (mode) {
            case 0: return Xn.e(delegate);
            case 1: return Xn.b(delegate);
            case 2: return Xn.j(delegate);
            case 3: return Xn.n(delegate);
            case 4: return Xn.c(delegate);
            case 5: return Xn.k(delegate);
            case 6: return Xn.o(delegate);
            case 7: return Xn.l(delegate);
            case 8: return Xn.m(delegate);
            case 9: return Xn.i(delegate);
            case 10: return Xn.a(delegate);
            case 11: return Xn.f(delegate);
            case 12: return Xn.d(delegate);
            case 13: return Xn.g(delegate);
            default: return Xn.h(delegate);
        }
    }
}
