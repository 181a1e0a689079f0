package org.telegram.messenger;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.HashMap;

/**
 * Keeps the files that a recording session has started, by segment id, until the segment is given
 * up; the delegate then gets the file.
 */
public final class RecorderController {
    /**
     * A reference to this controller, for code that needs the controller itself from a field.
     */
    public final RecorderController owner = this;
    /**
     * Guards pendingFiles; take this lock before any read or change of the map.
     */
    public final Object lock = new Object();
    public final HashMap<Long, File> pendingFiles = new HashMap<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ControllerDelegate delegate;

    public void onFileReady(long id, File file) {
        synchronized (lock) {
            // A second file for the same segment id replaces the first one.
            pendingFiles.put(id, file);
        }
    }
}
