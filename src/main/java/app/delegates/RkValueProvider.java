package app.delegates;

import com.inmobi.media.Rk;

import kotlin.jvm.functions.Function0;

/**
 * Supplier over an Rk target. Kinds 0 to 17 pick a specific accessor.
 */
public final class RkValueProvider implements Function0 {
    public final int kind;
    public final Rk target;

    public RkValueProvider(Rk rk, int i) {
        this.kind = i;
        this.target = rk;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Rk.a(this.target);
            case 1:
                return Rk.b(this.target);
            case 2:
                return Rk.l(this.target);
            case 3:
                return Rk.m(this.target);
            case 4:
                return Rk.n(this.target);
            case 5:
                return Rk.o(this.target);
            case 6:
                return Rk.p(this.target);
            case 7:
                return Rk.q(this.target);
            case 8:
                return Rk.r(this.target);
            case 9:
                return Rk.s(this.target);
            case 10:
                return Rk.c(this.target);
            case 11:
                return Rk.d(this.target);
            case 12:
                return Rk.e(this.target);
            case 13:
                return Rk.f(this.target);
            case 14:
                return Rk.g(this.target);
            case 15:
                return Rk.h(this.target);
            case 16:
                return Rk.i(this.target);
            case 17:
                return Rk.j(this.target);
            // Any kind outside 0 to 17 returns Rk.k.
            default:
                return Rk.k(this.target);
        }
    }
}
