package app.attach;

import org.telegram.messenger.AndroidUtilities;

/**
 * Starts the upload of a task from the UI thread once the worker queue reaches it: kind 0 a
 * file sent as a file, kind 1 a photo.
 */
public final class UploadTaskRunnable implements Runnable {

    public final FileUploadTask task;
    public final int kind;

    public UploadTaskRunnable(FileUploadTask task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The upload of task.path runs back on the UI thread once the worker queue reaches this
        // step.
        AndroidUtilities.runOnUIThread(() -> task.upload(task.path));
    }
}
