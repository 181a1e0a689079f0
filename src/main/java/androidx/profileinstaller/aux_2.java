/*
 * Wraps a diagnostics report as a Runnable: run forwards the stored callback, code and payload to
 * ProfileInstaller.a or ProfileInstaller.b.
 */
package androidx.profileinstaller;

public final class aux_2 implements Runnable {
    public final ProfileInstaller.DiagnosticsCallback callback;
    public final int code;
    public final Object payload;
    public final int mode;  // 0 -> a, otherwise b

    public aux_2(ProfileInstaller.DiagnosticsCallback callback, int code, Object payload, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.code = code;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Any nonzero mode, not only 1, takes the b path.
        if (mode == 0) {
            ProfileInstaller.a(callback, code, payload);
        } else {
            ProfileInstaller.b(callback, code, payload);
        }
    }
}
