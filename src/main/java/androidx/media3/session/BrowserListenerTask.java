/*
 * Holds a browser, an id string, an int and library params so they can reach a
 * MediaBrowser.Listener later through Consumer.accept. The mode picks which of two static browser
 * methods receives them together with the listener.
 */
package androidx.media3.session;

import androidx.media3.common.util.Consumer;

public final class BrowserListenerTask implements Consumer {
    public final int mode;
    public final MediaBrowserImplBase browser;
    public final MediaLibraryService.LibraryParams params;
    public final String id;
    public final int value;

    /**
     * Argument order differs from field order: the first int is the value passed through and the
     * second int is the mode.
     */
    public BrowserListenerTask(MediaBrowserImplBase mediaBrowserImplBase, String str, int i, int i2, MediaLibraryService.LibraryParams libraryParams) {
        this.mode = i2;
        this.browser = mediaBrowserImplBase;
        this.id = str;
        this.value = i;
        this.params = libraryParams;
    }

    @Override // androidx.media3.common.util.Consumer
    public final void accept(Object obj) {
        // Mode 0 selects z1 and any other mode selects A1. The accepted object must be a
        // MediaBrowser.Listener, or the cast throws ClassCastException.
        switch (this.mode) {
            case 0:
                MediaBrowserImplBase.z1(this.browser, this.id, this.value, this.params, (MediaBrowser.Listener) obj);
                return;
            default:
                MediaBrowserImplBase.A1(this.browser, this.id, this.value, this.params, (MediaBrowser.Listener) obj);
                return;
        }
    }
}
