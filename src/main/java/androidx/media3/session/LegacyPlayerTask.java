/*
 * Runnable that passes two ints and a player wrapper to one of two static methods on the legacy
 * stub callback: mode 0 goes to b, and any other mode goes to a.
 */
package androidx.media3.session;

public final class LegacyPlayerTask implements Runnable {
    public final int mode;
    public final PlayerWrapper playerWrapper;
    public final int first;
    public final int second;

    /**
     * The third int is the mode, so new LegacyPlayerTask(3, 7, 1, w) calls a(3, 7, w).
     */
    public LegacyPlayerTask(int i, int i2, int i3, PlayerWrapper playerWrapper) {
        this.mode = i3;
        this.playerWrapper = playerWrapper;
        this.first = i;
        this.second = i2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                MediaSessionLegacyStub$3.b(this.first, this.second, this.playerWrapper);
                return;
            default:
                MediaSessionLegacyStub$3.a(this.first, this.second, this.playerWrapper);
                return;
        }
    }
}
