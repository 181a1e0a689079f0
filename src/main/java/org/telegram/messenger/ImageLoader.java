package org.telegram.messenger;

import android.graphics.Bitmap;

import org.telegram.tgnet.TLRPC;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Where media files go: the folder named by the storage setting on the chosen storage root.
 */
public class ImageLoader {
    private static volatile ImageLoader Instance;

    private File mediaDir;

    public static ImageLoader getInstance() {
        // The volatile field is read once into a local. The lock is taken only while there is no
        // instance, and the field is checked again inside so two threads cannot each create one.
        ImageLoader localInstance = Instance;
        if (localInstance == null) {
            synchronized (ImageLoader.class) {
                localInstance = Instance;
                if (localInstance == null) {
                    Instance = localInstance = new ImageLoader();
                }
            }
        }
        return localInstance;
    }

    /**
     * Scales the bitmap down to fit maxWidth x maxHeight (never up) and writes it in the given format
     * to the cache file of the photo size that it returns; null when it can't be written.
     */
    public static TLRPC.PhotoSize scaleAndSaveImage(Bitmap bitmap, Bitmap.CompressFormat compressFormat, float maxWidth, float maxHeight, int quality, boolean cache, int minWidth, int minHeight) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        // Never below 1, so images only shrink. For example, 2000x1000 into 800x800 gives a factor
        // of 2.5 and 800x400.
        float scaleFactor = Math.max(1.0f, Math.max(bitmap.getWidth() / maxWidth, bitmap.getHeight() / maxHeight));
        // Each side is at least 1 pixel.
        int w = Math.max(1, (int) (bitmap.getWidth() / scaleFactor));
        int h = Math.max(1, (int) (bitmap.getHeight() / scaleFactor));
        // When no scaling is needed, the caller's own bitmap is compressed and is not recycled
        // below.
        Bitmap scaled = scaleFactor == 1.0f ? bitmap : Bitmap.createScaledBitmap(bitmap, w, h, true);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        scaled.compress(compressFormat, quality, stream);
        if (scaled != bitmap) {
            scaled.recycle();
        }
        TLRPC.TL_photoSize size = new TLRPC.TL_photoSize();
        // A size is "s" when both sides are 100 or less, else "m".
        size.type = w <= 100 && h <= 100 ? "s" : "m";
        size.w = w;
        size.h = h;
        size.bytes = stream.toByteArray();
        size.size = size.bytes.length;
        try (FileOutputStream out = new FileOutputStream(FileLoader.getInstance(UserConfig.selectedAccount).getPathToAttach(size, true))) {
            out.write(size.bytes);
        } catch (Exception e) {
            FileLog.e(e);
            // When the write fails, null is returned and the size is not handed out.
            return null;
        }
        // Without cache the bytes are dropped after writing, but size still holds their length.
        if (!cache) {
            size.bytes = null;
        }
        return size;
    }

    public File getMediaDir() {
        // The folder is worked out on first use.
        if (mediaDir == null) {
            checkMediaPaths();
        }
        return mediaDir;
    }

    /** Works out the media folder again from the settings and creates it. */
    public void checkMediaPaths() {
        File root = AndroidUtilities.getRootDirs().get(0);
        // An unset or empty setting falls back to "Telegram".
        String name = TelegraphSettings.telegramDir != null && !TelegraphSettings.telegramDir.isEmpty() ? TelegraphSettings.telegramDir : "Telegram";
        File dir = new File(root, name);
        // If the folder can't be made on the first root, the same name under the app's external
        // files folder is used.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            dir = new File(ApplicationLoader.applicationContext.getExternalFilesDir(null), name);
            dir.mkdirs();
        }
        mediaDir = dir;
    }
}
