/*
 * Runnable that forwards a library session, a future, a controller's info and one extra int to a
 * static method on the session. The method is T when mode is 0 and Q otherwise.
 */
package androidx.media3.session;

import com.google.common.util.concurrent.ListenableFuture;

public final class LibrarySessionTask implements Runnable {
    public final int mode;
    public final MediaLibrarySessionImpl session;
    public final ListenableFuture future;
    public final MediaSession.ControllerInfo controllerInfo;
    public final int value;

    /**
     * Of the two ints, the first is the forwarded value and the second is the mode, so (s, f, c,
     * 25, 0) leads to T(s, f, c, 25).
     */
    public LibrarySessionTask(MediaLibrarySessionImpl mediaLibrarySessionImpl, ListenableFuture listenableFuture, MediaSession.ControllerInfo controllerInfo, int i, int i2) {
        this.mode = i2;
        this.session = mediaLibrarySessionImpl;
        this.future = listenableFuture;
        this.controllerInfo = controllerInfo;
        this.value = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                MediaLibrarySessionImpl.T(this.session, this.future, this.controllerInfo, this.value);
                return;
            default:
                MediaLibrarySessionImpl.Q(this.session, this.future, this.controllerInfo, this.value);
                return;
        }
    }
}
