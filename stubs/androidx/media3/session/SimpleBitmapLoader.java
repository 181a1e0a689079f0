package androidx.media3.session;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

// Stand-in for media3 session's SimpleBitmapLoader (androidx.media3:media3-session): its loads under
// short names: a from a URI (a file path or a URL), b from bytes; a failed load or decode throws.
public final class SimpleBitmapLoader {

    /**
     * Runs on the calling thread and throws; media3's loader returns a failing future instead.
     */
    public static Bitmap a(Uri uri) {
        try {
            return load(uri);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private static Bitmap load(Uri uri) throws IOException {
        InputStream in = "file".equals(uri.getScheme()) || uri.getScheme() == null
                ? new java.io.FileInputStream(uri.getPath()) : new URL(uri.toString()).openStream();
        try {
            return check(BitmapFactory.decodeStream(in));
        } finally {
            in.close();
        }
    }

    public static Bitmap b(byte[] data) {
        try {
            return check(BitmapFactory.decodeByteArray(data, 0, data.length));
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private static Bitmap check(Bitmap bitmap) throws IOException {
        if (bitmap == null) {
            throw new IOException("Could not decode image data");
        }
        return bitmap;
    }
}
