package org.telegram.ui;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.SharedConfig;
import org.telegram.messenger.R;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.ui.Cells.HeaderCell2;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Cells.TextValueCell;

/**
 * List adapter of TelegraphSettingsStorageActivity: the storage root, the folder name, the cache
 * cleaner and the original file name toggle.
 */
public class StorageAdapter extends SettingsListAdapter<TelegraphSettingsStorageActivity> {
    public StorageAdapter(TelegraphSettingsStorageActivity activity, Context context) {
        super(activity, context);
    }

    @Override
    public int getItemCount() {
        return activity.rowCount;
    }

    @Override
    public boolean isEnabled(RecyclerView.ViewHolder holder) {
        int type = holder.getItemViewType();
        // Value, toggle and text rows take taps; the header and the shadow do not.
        return type == 2 || type == 3 || type == 4;
    }

    // 0 shadow, 1 header, 2 value, 3 toggle, 4 plain text (opens a dialog)
    @Override
    public int getItemViewType(int p) {
        TelegraphSettingsStorageActivity a = activity;
        if (p == TelegraphSettingsStorageActivity.getStorageSectionRow(a)) {
            return 1;
        } else if (p == TelegraphSettingsStorageActivity.getStorageDeviceRow(a) || p == TelegraphSettingsStorageActivity.getTelegramDirRow(a)) {
            return 2;
        } else if (p == TelegraphSettingsStorageActivity.getCleanerRow(a)) {
            return 4;
        } else if (p == TelegraphSettingsStorageActivity.getKeepOriginalFileNameRow(a)) {
            return 3;
        }
        // Any position not matched above is a shadow.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int p) {
        TelegraphSettingsStorageActivity a = activity;
        switch (holder.getItemViewType()) {
            case 1:
                ((HeaderCell2) holder.itemView).setText(LocaleController.getString(R.string.StorageSection, null));
                break;
            case 2: {
                TextValueCell cell = (TextValueCell) holder.itemView;
                if (p == TelegraphSettingsStorageActivity.getStorageDeviceRow(a)) {
                    cell.setTextAndValue(LocaleController.getString(R.string.StoragePath, null), storageRoot(), true);
                } else {
                    cell.setTextAndValue(LocaleController.getString(R.string.TelegramDir, null), TelegraphSettings.telegramDir, true);
                }
                break;
            }
            case 3:
                ((TextCheckCell) holder.itemView).setTextAndCheck(LocaleController.getString(R.string.KeepOriginalFileName, null), TelegraphSettings.keepOriginalFileName, false);
                break;
            case 4:
                ((TextSettingsCell) holder.itemView).setText(LocaleController.getString(R.string.StorageCleaner, null), true);
                break;
        }
    }

    // The chosen storage root, or the first root when none is chosen.
    private static String storageRoot() {
        // Roots are checked in the order getRootDirs returns them, and the first match wins.
        ArrayList<File> dirs = AndroidUtilities.getRootDirs();
        if (!TextUtils.isEmpty(SharedConfig.storageCacheDir)) {
            for (File dir : dirs) {
                // A root matches when its path starts with the stored cache dir. Example:
                // "/storage/emulated" matches "/storage/emulated/0".
                if (dir.getAbsolutePath().startsWith(SharedConfig.storageCacheDir)) {
                    return dir.getAbsolutePath();
                }
            }
        }
        // With no roots at all, the row shows an empty value.
        return dirs.isEmpty() ? "" : dirs.get(0).getAbsolutePath();
    }
}
