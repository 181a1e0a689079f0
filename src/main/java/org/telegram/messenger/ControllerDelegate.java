package org.telegram.messenger;

import java.io.File;

/**
 * Gets the file of a recording segment that was given up.
 */
public interface ControllerDelegate {
    /**
     * Called with the segment's id and its file, on the controller's handler.
     */
    void onFileReleased(long id, File file);
}
