package app.delegates;

import com.inmobi.media.vf;

import kotlin.jvm.functions.Function0;

/**
 * Supplier over one vf target. Kind values 0 to 6 pick a specific static accessor.
 */
public final class ProviderTask implements Function0 {
    public final int kind;
    public final vf target;

    public ProviderTask(vf source, int i) {
        this.kind = i;
        this.target = source;
    }

    @Override
    public final Object invoke() {
        Object result;
        switch (this.kind) {
            case 0:
                result = vf.g(this.target);
                break;
            case 1:
                result = vf.c(this.target);
                break;
            case 2:
                result = vf.e(this.target);
                break;
            case 3:
                result = vf.h(this.target);
                break;
            case 4:
                result = vf.b(this.target);
                break;
            case 5:
                result = vf.a(this.target);
                break;
            case 6:
                result = vf.f(this.target);
                break;
            // Any kind outside 0 to 6, including negative values, falls through to vf.d.
            default:
                result = vf.d(this.target);
                break;
        }
        return result;
    }
}
