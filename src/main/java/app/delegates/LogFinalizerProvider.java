package app.delegates;

import com.inmobi.media.Oa;

import kotlin.jvm.functions.Function0;

/**
 * Supplier over Oa. Kind 0 passes a fixed name tag, and any other kind uses the overload without a
 * name.
 */
public final class LogFinalizerProvider implements Function0 {
    public final int kind;
    public final Oa target;

    public LogFinalizerProvider(Oa oa, int i) {
        this.kind = i;
        this.target = oa;
    }

    @Override
    public final Object invoke() {
        Object incompleteLogFinalizer;
        switch (this.kind) {
            case 0:
                incompleteLogFinalizer = Oa.a(this.target, "IncompleteLogFinalizer");
                break;
            default:
                incompleteLogFinalizer = Oa.a(this.target);
                break;
        }
        return incompleteLogFinalizer;
    }
}
