package androidx.media3.common.util;

import java.util.concurrent.ThreadFactory;

// a selects which Util thread factory method builds the thread named b.
public final class com5_2 implements ThreadFactory {
    /**
     * Selector 0 uses Util.e; every other value uses Util.d.
     */
    public final int a;
    public final String b;

    public com5_2(String name, int selector) {
        this.a = selector;
        this.b = name;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (this.a) {
            case 0:
                return Util.e(this.b, runnable);
            default:
                return Util.d(this.b, runnable);
        }
    }
}
