package org.telegram.ui;

import org.telegram.ui.ActionBar.ActionBarMenuOnItemClick;

/**
 * Action bar of the language picker: back closes it.
 */
public final class ActionBarMenuClickListener extends ActionBarMenuOnItemClick {

    public final CustomLanguageSelectActivity activity;

    public ActionBarMenuClickListener(CustomLanguageSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int id) {
        if (id == -1) {
            // Calls finish() on the activity, not finishFragment(). Every other id is ignored.
            activity.finish();
        }
    }
}
