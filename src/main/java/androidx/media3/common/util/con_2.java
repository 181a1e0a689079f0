/*
 * Chooses the artwork source for a bitmap load. Embedded artworkData wins over artworkUri, and the
 * method returns null, with no load started, when both are absent.
 */
package androidx.media3.common.util;

import androidx.media3.common.MediaMetadata;

import com.google.common.util.concurrent.ListenableFuture;

public abstract class con_2 {
    public static ListenableFuture a(BitmapLoader bitmapLoader, MediaMetadata mediaMetadata) {
        if (mediaMetadata.artworkData != null) {
            return bitmapLoader.decodeBitmap(mediaMetadata.artworkData);
        }
        if (mediaMetadata.artworkUri != null) {
            return bitmapLoader.loadBitmap(mediaMetadata.artworkUri);
        }
        return null;
    }
}
