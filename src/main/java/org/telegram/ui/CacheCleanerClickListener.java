package org.telegram.ui;

import android.view.View;

import java.io.File;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.ImageLoader;
import org.telegram.ui.Cells.CheckBoxCell;

/**
 * The storage cleaner sheet. Mode 0: a cache type row (its tag is the type) toggles its check.
 * Mode 1: the clear button deletes the files of every checked type and closes the sheet.
 */
public class CacheCleanerClickListener implements View.OnClickListener {
    // Media folder of each type in the sheet's order: photos, videos, documents, music, voice;
    // type 5 ("other") is the app's cache folder.
    private static final String[] TYPE_DIRS = {"Telegram Images", "Telegram Video", "Telegram Documents", "Telegram Audio", "Telegram Voice"};

    private final TelegraphSettingsStorageActivity activity;
    private final int mode;

    public CacheCleanerClickListener(TelegraphSettingsStorageActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        if (mode == 0) {
            // In mode 0 the view must be a CheckBoxCell whose tag is an Integer type index within
            // cleanerChecked.
            int type = (Integer) v.getTag();
            activity.cleanerChecked[type] = !activity.cleanerChecked[type];
            ((CheckBoxCell) v).setChecked(activity.cleanerChecked[type], true);
        } else if (mode == 1) {
            // The choice is copied before the sheet closes, so the worker thread reads the state
            // as it was at the click.
            final boolean[] checked = activity.cleanerChecked.clone();
            activity.dismissCurrentDialog();
            // Deleting runs off the main thread, and nothing reports when it is done.
            new Thread(() -> {
                File media = ImageLoader.getInstance().getMediaDir();
                for (int a = 0; a < checked.length; a++) {
                    if (!checked[a]) {
                        continue;
                    }
                    // Indexes 0 to 4 map to the media folders; for example, 1 is the media dir's
                    // "Telegram Video". Index 5 and above is the app's cache dir.
                    File dir = a < TYPE_DIRS.length ? new File(media, TYPE_DIRS[a]) : ApplicationLoader.applicationContext.getCacheDir();
                    clearDirectory(dir);
                }
            }).start();
        }
    }

    // Deletes the files below dir and keeps the folders themselves.
    private static void clearDirectory(File dir) {
        // listFiles gives null for a missing or unreadable folder, and such a folder is skipped.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Subfolders are emptied but kept, and a failed delete is ignored.
                clearDirectory(file);
            } else {
                file.delete();
            }
        }
    }
}
