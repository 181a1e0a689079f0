/*
 * Wraps one of fourteen parameterless static calls as a no-argument Kotlin function, chosen by the
 * mode fixed at construction. Modes 0 to 12 map in order to mk.a, pi.c, five y7 methods, yb.a,
 * yc.a, two yk methods and two zd methods. Any other mode returns InMobiBanner.e().
 */
package app.delegates;

import com.inmobi.ads.InMobiBanner;
import com.inmobi.media.mk;
import com.inmobi.media.pi;
import com.inmobi.media.y7;
import com.inmobi.media.yb;
import com.inmobi.media.yc;
import com.inmobi.media.yk;
import com.inmobi.media.zd;

import kotlin.jvm.functions.Function0;

public final class ServiceSupplier implements Function0 {
    public final int mode;

    public ServiceSupplier(int mode) {
        this.mode = mode;
    }

    @Override
    public Object invoke() {
        switch (mode) {
            case 0: return mk.a();
            case 1: return pi.c();
            case 2: return y7.f();
            case 3: return y7.a();
            case 4: return y7.c();
            case 5: return y7.d();
            case 6: return y7.e();
            case 7: return yb.a();
            case 8: return yc.a();
            case 9: return yk.c();
            case 10: return yk.d();
            case 11: return zd.d();
            case 12: return zd.b();
            default: return InMobiBanner.e();
        }
    }
}
