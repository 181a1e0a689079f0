/*
 * Adapts an Hd object to a one-argument Kotlin function over InMobiNative. Mode picks one of eight
 * static Hd methods: 0 to 6 map to a, f, g, b, d, e and c, and any other mode maps to h. The
 * argument is always cast to InMobiNative first, so any other type throws.
 */
package app.delegates;

import com.inmobi.ads.InMobiNative;
import com.inmobi.media.Hd;

import kotlin.jvm.functions.Function1;

public final class HdFunction implements Function1 {
    public final int mode;
    public final Hd delegate;

    public HdFunction(Hd delegate, int mode) {
        this.mode = mode;
        this.delegate = delegate;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (mode) {
            case 0: return Hd.a(delegate, (InMobiNative) obj);
            case 1: return Hd.f(delegate, (InMobiNative) obj);
            case 2: return Hd.g(delegate, (InMobiNative) obj);
            case 3: return Hd.b(delegate, (InMobiNative) obj);
            case 4: return Hd.d(delegate, (InMobiNative) obj);
            case 5: return Hd.e(delegate, (InMobiNative) obj);
            case 6: return Hd.c(delegate, (InMobiNative) obj);
            default: return Hd.h(delegate, (InMobiNative) obj);
        }
    }
}
