/*
 * Runnable that pairs a library session implementation, a ListenableFuture and a controller's
 * info. When run, it passes all three to one of two static methods on the library session: V for
 * mode 0 and P for any other mode.
 */
package androidx.media3.session;

import com.google.common.util.concurrent.ListenableFuture;

public final class LibraryFutureTask implements Runnable {
    public final int mode;
    public final MediaLibrarySessionImpl libraryImpl;
    public final ListenableFuture future;
    public final MediaSession.ControllerInfo controllerInfo;

    /**
     * The mode is the trailing int. The future is kept as given and is only handed on when run
     * executes.
     */
    public LibraryFutureTask(MediaLibrarySessionImpl mediaLibrarySessionImpl, ListenableFuture listenableFuture, MediaSession.ControllerInfo controllerInfo, int i) {
        this.mode = i;
        this.libraryImpl = mediaLibrarySessionImpl;
        this.future = listenableFuture;
        this.controllerInfo = controllerInfo;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                MediaLibrarySessionImpl.V(this.libraryImpl, this.future, this.controllerInfo);
                return;
            default:
                MediaLibrarySessionImpl.P(this.libraryImpl, this.future, this.controllerInfo);
                return;
        }
    }
}
