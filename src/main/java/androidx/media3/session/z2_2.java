/*
 * Wraps one of two SimpleBitmapLoader calls as a Callable. It can then be submitted to an executor
 * and its result read from the returned future.
 */
package androidx.media3.session;

import android.net.Uri;

import java.util.concurrent.Callable;

public final class z2_2 implements Callable {
    // 0 loads from a Uri, anything else decodes a byte array.
    public final int a;
    public final Object b;

    public z2_2(Object input, int kind) {
        this.a = kind;
        this.b = input;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.a) {
            case 0:
                return SimpleBitmapLoader.a((Uri) this.b);
            default:
                // If the kind is nonzero but the input is a Uri, this cast fails with
                // ClassCastException, and it does so only when call() runs.
                return SimpleBitmapLoader.b((byte[]) this.b);
        }
    }
}
