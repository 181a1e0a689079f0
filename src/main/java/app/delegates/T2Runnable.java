/*
 * Runs one of five static t2_2 methods on the stored object when run() is called. Modes 0 to 3 map
 * to c, d, f and b, and any other mode maps to a.
 */
package app.delegates;

public final class T2Runnable implements Runnable {
    public final int mode;
    public final com.inmobi.media.t2_2 delegate;

    public T2Runnable(com.inmobi.media.t2_2 delegate, int mode) {
        this.mode = mode;
        this.delegate = delegate;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: com.inmobi.media.t2_2.c(delegate); return;
            case 1: com.inmobi.media.t2_2.d(delegate); return;
            case 2: com.inmobi.media.t2_2.f(delegate); return;
            case 3: com.inmobi.media.t2_2.b(delegate); return;
            default: com.inmobi.media.t2_2.a(delegate);
        }
    }
}
