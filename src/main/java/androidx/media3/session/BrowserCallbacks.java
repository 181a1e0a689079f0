/*
 * Static browser listener hooks for a children error and for loaded children. Both bodies are
 * empty, so a call returns without any effect.
 */
package androidx.media3.session;

public abstract class BrowserCallbacks {
    public static void onChildrenError(MediaBrowser.Listener listener, MediaBrowser mediaBrowser, String str, int i, MediaLibraryService.LibraryParams libraryParams) {
    }

    public static void onChildrenLoaded(MediaBrowser.Listener listener, MediaBrowser mediaBrowser, String str, int i, MediaLibraryService.LibraryParams libraryParams) {
    }
}
