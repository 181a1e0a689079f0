/*
 * Acts as a zero-argument supplier that returns the result of one of 30 static no-argument calls,
 * picked by the kind given at construction. It holds no reference to any object, unlike the other
 * providers here. Kinds 0 to 5 go to P6, 13 to 18 go to Y5 and 19 to 21 go to Zg.
 */
package app.delegates;

import com.inmobi.media.P6;
import com.inmobi.media.Qq;
import com.inmobi.media.Sq;
import com.inmobi.media.T9;
import com.inmobi.media.Ti;
import com.inmobi.media.Vj;
import com.inmobi.media.X3;
import com.inmobi.media.Y5;
import com.inmobi.media.Zg;
import com.inmobi.media.am;
import com.inmobi.media.e_2;
import com.inmobi.media.ha;
import com.inmobi.media.hi;
import com.inmobi.media.i3_2;
import com.inmobi.media.im;
import com.inmobi.media.l5_2;

import kotlin.jvm.functions.Function0;

public final class ValueProvider implements Function0 {
    public final int kind;

    /**
     * kind is not range-checked; any value from 29 up, or negative, falls to the default l5_2.b.
     */
    public ValueProvider(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return P6.a();
            case 1:
                return P6.c();
            case 2:
                return P6.e();
            case 3:
                return P6.b();
            case 4:
                return P6.d();
            case 5:
                return P6.f();
            case 6:
                return Qq.a();
            case 7:
                return Sq.a();
            case 8:
                return T9.a();
            case 9:
                return T9.c();
            case 10:
                return Ti.a();
            case 11:
                return Vj.a();
            case 12:
                return X3.b();
            case 13:
                return Y5.d();
            case 14:
                return Y5.b();
            // Kind numbers do not follow the method names, so they cannot be derived from them;
            // for example, kind 15 calls Y5.C and kind 18 calls Y5.D.
            case 15:
                return Y5.C();
            case 16:
                return Y5.c();
            case 17:
                return Y5.a();
            case 18:
                return Y5.D();
            case 19:
                return Zg.c();
            case 20:
                return Zg.b();
            case 21:
                return Zg.a();
            case 22:
                return am.a();
            case 23:
                return e_2.a();
            case 24:
                return ha.b();
            case 25:
                return hi.a();
            case 26:
                return hi.g();
            case 27:
                return i3_2.b();
            case 28:
                return im.c();
            default:
                return l5_2.b();
        }
    }
}
