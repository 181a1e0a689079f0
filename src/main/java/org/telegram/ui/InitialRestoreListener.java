package org.telegram.ui;

import android.content.DialogInterface;

import java.io.File;

/**
 * OK of the hub's restore confirmation: mode 0 restores the user settings (task flag true),
 * mode 1 the public settings (task flag false).
 */
public class InitialRestoreListener implements DialogInterface.OnClickListener {
    public final TelegraphSettingsActivity fragment;
    public final File file;
    /**
     * mask is passed on unchanged to the task; this listener does not read it.
     */
    public final int mask;
    public final int mode;

    public InitialRestoreListener(TelegraphSettingsActivity fragment, File file, int mask, int mode) {
        this.fragment = fragment;
        this.file = file;
        this.mask = mask;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (mode == 0) {
            TelegraphSettingsActivity.startImportTask(fragment, file, mask);
        } else {
            TelegraphSettingsActivity.startExportTask(fragment, file, mask);
        }
    }
}
