package org.telegram.ui;

import android.app.Activity;
import android.app.Dialog;

import org.telegram.tgnet.TLRPC;

// The full-screen photo viewer, one per process. Nothing in this build opens a photo in it yet,
// so its window stays unset until a screen that shows photos is brought in.
public class PhotoViewer {
    private static volatile PhotoViewer instance;

    // The viewer's window while a photo shows in it.
    private Dialog window;

    /**
     * Unlike getInstance, this never creates the viewer.
     */
    public static boolean hasInstance() {
        return instance != null;
    }

    /**
     * The volatile field plus the second check inside the lock make several threads calling at
     * once still share one viewer.
     */
    public static PhotoViewer getInstance() {
        PhotoViewer localInstance = instance;
        if (localInstance == null) {
            synchronized (PhotoViewer.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new PhotoViewer();
                }
            }
        }
        return localInstance;
    }

    /** Who hands the viewer the place of the photo on screen (for its open animation). */
    public interface PhotoViewerProvider {
    }

    private Activity parentActivity;

    /**
     * Only stored; nothing here reads it.
     */
    public void setParentActivity(Activity activity) {
        parentActivity = activity;
    }

    // Opens a photo by its file location. No file loader in this build fetches photos, so there is
    // nothing to show and the window stays unset.
    public boolean openPhoto(TLRPC.FileLocation location, PhotoViewerProvider provider) {
        // Always false and never sets the window, so isVisible stays false.
        return false;
    }

    public boolean isVisible() {
        return window != null && window.isShowing();
    }

    // Closes the photo that shows, if any; no close animation is drawn here.
    public void closePhoto(boolean animated, boolean fromEditMode) {
        // Both flags are ignored. This does nothing when no window is set.
        if (window != null) {
            window.dismiss();
            window = null;
        }
    }
}
