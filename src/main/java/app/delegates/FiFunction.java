/*
 * Adapts an Fi object to a one-argument Kotlin function. Mode picks the Fi.a overload: the
 * argument is cast to qi for mode 0 and to Ai otherwise, so callers must pass the matching type.
 */
package app.delegates;

import com.inmobi.media.Ai;
import com.inmobi.media.Fi;
import com.inmobi.media.qi;

import kotlin.jvm.functions.Function1;

public final class FiFunction implements Function1 {
    public final int mode;
    public final Fi delegate;

    public FiFunction(Fi target, int mode) {
        this.mode = mode;
        this.delegate = target;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (mode) {
            case 0: return Fi.a(delegate, (qi) obj);
            default: return Fi.a(delegate, (Ai) obj);
        }
    }
}
