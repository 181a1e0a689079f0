/*
 * Supplies a Boolean only when invoked: invoke passes the stored Md to one of four static
 * predicates, chosen by kind, and boxes the primitive result.
 */
package app.delegates;

import com.inmobi.media.Md;
import com.inmobi.media.Mk;
import com.inmobi.media.o6;
import com.inmobi.media.yd;
import com.inmobi.media.z3_2;

import kotlin.jvm.functions.Function0;

public final class BooleanProviderTask implements Function0 {
    public final int kind;
    public final Md target;

    public BooleanProviderTask(Md md, int i) {
        this.kind = i;
        this.target = md;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Boolean.valueOf(Mk.a(this.target));
            case 1:
                return Boolean.valueOf(o6.a(this.target));
            case 2:
                return Boolean.valueOf(yd.a(this.target));
            // Kinds outside 0 to 2 all fall through to z3_2.a, and Boolean.valueOf always yields a
            // non-null value.
            default:
                return Boolean.valueOf(z3_2.a(this.target));
        }
    }
}
