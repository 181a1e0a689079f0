/*
 * Sets images on ImageViews. A resource is applied directly on the calling thread. For a URL, the
 * placeholder is shown first, the image is downloaded and decoded on Utilities.globalQueue, and
 * the bitmap is applied on the UI thread. The view's tag holds the URL it asked for last, and that
 * tag is how a late result for a recycled view gets discarded.
 */
package imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.Utilities;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Puts ad images into image views: a bundled resource, or a picture read from a URL in the
 * background (the placeholder stays when it cannot be read).
 */
public final class AdImageLoader {

    public static void loadResource(ImageView view, int resId, Drawable placeholder) {
        try {
            view.setImageResource(resId);
        } catch (Exception e) {
            view.setImageDrawable(placeholder);
        }
    }

    /**
     * Avatars and ordinary images take the same path through loadUrl.
     */
    public static void loadAvatar(ImageView view, String url, Drawable placeholder) {
        loadUrl(view, url, placeholder);
    }

    public static void loadImage(ImageView view, String url, Drawable placeholder) {
        loadUrl(view, url, placeholder);
    }

    public static void loadUrl(ImageView view, String url, Drawable placeholder) {
        view.setImageDrawable(placeholder);
        // The tag records the latest request, and the UI-thread check below compares against it.
        view.setTag(url);
        Utilities.globalQueue.postRunnable(() -> {
            Bitmap bitmap = null;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                // With 15-second connect and read limits, a stalled server ends in an exception
                // instead of holding the queue thread.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                try (InputStream in = connection.getInputStream()) {
                    // decodeStream returns null for data it cannot decode, so in that case the
                    // placeholder stays.
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
                FileLog.e(e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // Effectively-final copy so the UI lambda can capture the result.
            Bitmap result = bitmap;
            AndroidUtilities.runOnUIThread(() -> {
                // A view reused for another url meanwhile keeps its newer picture.
                if (result != null && url.equals(view.getTag())) {
                    view.setImageBitmap(result);
                }
            });
        });
    }
}
