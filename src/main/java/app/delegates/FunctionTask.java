package app.delegates;

import com.inmobi.media.B6;
import com.inmobi.media.X;
import com.inmobi.media.n1_2;

import kotlin.jvm.functions.Function1;

/**
 * Function over an n1_2 target. Kinds 0 and 1 expect an X argument, and any other kind expects B6.
 */
public final class FunctionTask implements Function1 {
    public final int kind;
    public final n1_2 target;

    public FunctionTask(n1_2 source, int i) {
        this.kind = i;
        this.target = source;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return com.inmobi.media.j1.a(this.target, (X) obj);
            case 1:
                return com.inmobi.media.l1_2.a(this.target, (X) obj);
            // Passing an argument of the wrong type throws ClassCastException.
            default:
                return n1_2.a(this.target, (B6) obj);
        }
    }
}
