package org.telegram.messenger;

import java.io.File;

/**
 * Where media files go: the folder named by the storage setting on the chosen storage root.
 */
public class ImageLoader {
    private static volatile ImageLoader Instance;

    private File mediaDir;

    public static ImageLoader getInstance() {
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

    public File getMediaDir() {
        if (mediaDir == null) {
            checkMediaPaths();
        }
        return mediaDir;
    }

    /** Works out the media folder again from the settings and creates it. */
    public void checkMediaPaths() {
        File root = AndroidUtilities.getRootDirs().get(0);
        String name = TelegraphSettings.telegramDir != null && !TelegraphSettings.telegramDir.isEmpty() ? TelegraphSettings.telegramDir : "Telegram";
        File dir = new File(root, name);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            dir = new File(ApplicationLoader.applicationContext.getExternalFilesDir(null), name);
            dir.mkdirs();
        }
        mediaDir = dir;
    }
}
