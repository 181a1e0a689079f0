package app.attach;

import org.telegram.tgnet.TLRPC;

/**
 * Told how the upload of an editor block's media goes: its size once known, the progress, and the
 * photo or document the server made of it, or that it failed.
 */
public interface UploadListener {

    default void onSizeKnown(int width, int height) {
    }

    /**
     * Only onProgress and onError must be implemented; the ready callbacks do nothing by default.
     */
    void onProgress(float progress);

    void onError();

    default void onPhotoReady(TLRPC.Photo photo) {
    }

    default void onDocumentReady(TLRPC.Document document) {
    }

    default void onVideoReady(TLRPC.Document document) {
    }
}
