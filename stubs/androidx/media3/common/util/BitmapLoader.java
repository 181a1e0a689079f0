package androidx.media3.common.util;

// Stand-in for media3's BitmapLoader (androidx.media3:media3-common): decodes or loads a bitmap.
public interface BitmapLoader {

    com.google.common.util.concurrent.ListenableFuture decodeBitmap(byte[] data);

    com.google.common.util.concurrent.ListenableFuture loadBitmap(android.net.Uri uri);
}
