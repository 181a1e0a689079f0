package app.attach;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.tgnet.RequestDelegate;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

/**
 * The server's answer to the media made of an upload (kind 1): the photo, video or document goes
 * to the task's listener, an error fails the task.
 */
public final class UploadRequestCallback implements RequestDelegate {

    public final FileUploadTask task;
    public final int kind;

    public UploadRequestCallback(FileUploadTask task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void run(TLObject response, TLRPC.TL_error error) {
        // The server answers off the UI thread, so the listener is always called on the UI thread.
        // A cancelled task still gets its request id cleared and its notifications dropped, but no
        // callback.
        AndroidUtilities.runOnUIThread(() -> {
            task.requestId = 0;
            task.unregisterNotifications();
            if (task.cancelled) {
                return;
            }
            // A response that is neither media kind, or one without its photo or document, counts
            // as a failure.
            if (response instanceof TLRPC.TL_messageMediaPhoto && ((TLRPC.TL_messageMediaPhoto) response).photo != null) {
                task.listener.onPhotoReady(((TLRPC.TL_messageMediaPhoto) response).photo);
            } else if (response instanceof TLRPC.TL_messageMediaDocument && ((TLRPC.TL_messageMediaDocument) response).document != null) {
                TLRPC.Document document = ((TLRPC.TL_messageMediaDocument) response).document;
                if (task.isVideo) {
                    task.listener.onVideoReady(document);
                } else {
                    task.listener.onDocumentReady(document);
                }
            } else {
                task.failed = true;
                task.listener.onError();
            }
        });
    }
}
