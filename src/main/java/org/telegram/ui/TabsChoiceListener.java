package org.telegram.ui;

import android.content.DialogInterface;

import org.telegram.messenger.TelegraphSettings;

/**
 * Choice listener of the forward section's tab pickers: mode 0 default tab, 1 tab style, 2 tab
 * width (stored by the screen's updateTabWidth).
 */
public class TabsChoiceListener implements DialogInterface.OnClickListener {
    private final TelegraphSettingsForwardActivity activity;
    private final int position;
    private final int mode;

    public TabsChoiceListener(TelegraphSettingsForwardActivity activity, int position, int mode) {
        this.activity = activity;
        this.position = position;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An unknown mode stores nothing, but the row is still refreshed and the dialog still
        // closed.
        switch (mode) {
            case 0:
                // Entry 0 is "last used" (-1); the others are stored offset by 9999.
                TelegraphSettings.mfTabsDefault = which == 0 ? -1 : which + 9999;
                // Example: the third entry (which 2) is stored as 10001, and the same value goes
                // to mf_tabs_default2.
                TelegraphSettings.putInt2("mf_tabs_default2", TelegraphSettings.mfTabsDefault);
                break;
            case 1:
                TelegraphSettings.mfTabsTabStyle = which;
                TelegraphSettings.putInt2("mf_tabs_tab_style", which);
                break;
            case 2:
                TelegraphSettingsForwardActivity.updateTabWidth(activity, position, which);
                break;
        }
        // The adapter can be null before the screen's view exists; the setting is kept all the
        // same.
        if (activity.adapter != null) {
            activity.adapter.notifyItemChanged(position);
        }
        // The dialog is closed only after the setting and the row are updated. A null dialog just
        // skips closing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
