package org.telegram.ui;

import android.text.TextUtils;
import android.view.View;

import org.telegram.messenger.ImageLoader;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.ui.ActionBar.AlertDialog;

/**
 * Listeners of the storage section. Mode 19: a storage root tapped in the path dialog. Mode 22:
 * the folder name entered in the text dialog of the folder row.
 */
public class StoragePathClickListener implements View.OnClickListener, DialogHelper.TextCallback {
    private final TelegraphSettingsStorageActivity activity;
    private final String path;
    private final AlertDialog.Builder builder;
    private final int mode;

    public StoragePathClickListener(TelegraphSettingsStorageActivity activity, String path, AlertDialog.Builder builder, int mode) {
        this.activity = activity;
        this.path = path;
        this.builder = builder;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        // Only mode 19 acts on a click. The path dialog's builder is handed on together with the
        // path.
        if (mode == 19) {
            TelegraphSettingsStorageActivity.onStoragePathSelected(activity, path, builder);
        }
    }

    @Override
    public void onTextEntered(String text) {
        // Only mode 22 acts, and null text changes nothing.
        if (mode != 22 || text == null) {
            return;
        }
        // A folder name, not a path: separators are dropped and an empty name keeps the old one.
        String name = text.replace("/", "").replace("\\", "").trim();
        // Example: " my/dir " becomes "mydir". "/" alone becomes empty and is ignored.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        TelegraphSettings.telegramDir = name;
        TelegraphSettings.putString2("telegram_dir", name);
        // Runs after the field is set, so the check sees the new folder name.
        ImageLoader.getInstance().checkMediaPaths();
        if (activity.adapter != null) {
            // Only the folder row is redrawn.
            activity.adapter.notifyItemChanged(TelegraphSettingsStorageActivity.getTelegramDirRow(activity));
        }
    }
}
