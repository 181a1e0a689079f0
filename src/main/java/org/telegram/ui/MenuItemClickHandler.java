package org.telegram.ui;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.ActionBarMenuOnItemClick;
import org.telegram.ui.ActionBar.AlertDialog;

/**
 * Action bar menu handler of the general section (mode 7): back closes the screen, item 0 asks
 * before resetting the whole section.
 */
public class MenuItemClickHandler extends ActionBarMenuOnItemClick {
    private final TelegraphSettingsGeneralActivity activity;
    private final int mode;

    public MenuItemClickHandler(TelegraphSettingsGeneralActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onItemClick(int id) {
        switch (mode) {
            case 7:
                if (id == -1) {
                    activity.finishFragment();
                } else if (id == 0 && activity.getParentActivity() != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity.getParentActivity());
                    builder.setTitle(LocaleController.getString(R.string.AppName, null));
                    builder.setMessage(LocaleController.getString(R.string.ResetTelegraphSectionAlert, null));
                    builder.setPositiveButton(LocaleController.getString(R.string.OK, null), (dialog, which) -> TelegraphSettingsGeneralActivity.resetSection(activity));
                    builder.setNegativeButton(LocaleController.getString(R.string.Cancel, null), null);
                    activity.showDialog(builder.create());
                }
                break;
        }
    }
}
