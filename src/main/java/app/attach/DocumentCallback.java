package app.attach;

import org.telegram.tgnet.TLRPC;

/**
 * Told how the upload (or load) of a document block goes, part by part.
 */
public interface DocumentCallback extends UploadListener {

    /**
     * Every method has an empty default, so implementers override only the events they need.
     */
    default void onUploadProgress(int current, int total) {
    }

    default void onAnimationReady(TLRPC.Document document) {
    }

    default void onDocumentStarted(TLRPC.Document document) {
    }

    default void onPhotoLoaded(TLRPC.Photo photo) {
    }

    default void onChunkLoaded(int offset, int contentLength) {
    }

    default void onDocumentCancelled(TLRPC.Document document) {
    }
}
