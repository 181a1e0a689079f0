package org.telegram.ui;

import android.view.View;

import java.io.File;

/** The button of the hub's backup sheets: mode 0 the public sheet, 1 the user sheet. */
public class BackupRestoreClickListener implements View.OnClickListener {
    public final TelegraphSettingsActivity fragment;
    /**
     * The arrays are shared with the sheet, so the choices made up to the click are what gets
     * read.
     */
    public final boolean[] toUpdate;
    public final int[] restoreOption;
    public final boolean restore;
    public final File file;
    public final int mode;

    public BackupRestoreClickListener(TelegraphSettingsActivity fragment, boolean[] toUpdate, int[] restoreOption, boolean restore, File file, int mode) {
        this.fragment = fragment;
        this.toUpdate = toUpdate;
        this.restoreOption = restoreOption;
        this.restore = restore;
        this.file = file;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        // Any mode other than 0 runs the user sheet.
        if (mode == 0) {
            TelegraphSettingsActivity.runPublicSettingsBackupRestore(fragment, toUpdate, restoreOption, restore, file);
        } else {
            TelegraphSettingsActivity.runSettingsBackupRestore(fragment, toUpdate, restoreOption, restore, file);
        }
    }
}
