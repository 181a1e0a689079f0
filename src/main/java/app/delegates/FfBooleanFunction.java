/*
 * Adapts an Ff object to a one-argument Kotlin function. The argument is unboxed to boolean and
 * sent to Ff.a for mode 0 or Ff.b otherwise. A null argument or one that is not a Boolean throws.
 */
package app.delegates;

import com.inmobi.media.Ff;

import kotlin.jvm.functions.Function1;

public final class FfBooleanFunction implements Function1 {
    public final int mode;
    public final Ff delegate;

    public FfBooleanFunction(Ff target, int mode) {
        this.mode = mode;
        this.delegate = target;
    }

    @Override
    public Object invoke(Object obj) {
        switch (mode) {
            case 0: return Ff.a(delegate, (boolean) obj);
            default: return Ff.b(delegate, (boolean) obj);
        }
    }
}
