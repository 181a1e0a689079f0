package org.telegram.messenger;

import java.io.File;

/**
 * Hands a given-up segment's file to the controller's delegate on its handler.
 */
public final class ControllerFileTask implements Runnable {
    public final RecorderController controller;
    public final long id;
    public final ControllerDelegate delegate;
    public final File file;
    public final int kind;

    public ControllerFileTask(RecorderController controller, long id, ControllerDelegate delegate, File file, int kind) {
        this.controller = controller;
        this.id = id;
        this.delegate = delegate;
        this.file = file;
        this.kind = kind;
    }

    @Override
    public void run() {
        // A null delegate makes the task do nothing, so it can be posted without checking for one
        // first.
        if (delegate != null) {
            delegate.onFileReleased(id, file);
        }
    }
}
