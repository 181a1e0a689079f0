package org.telegram.ui;

import org.telegram.messenger.TelegraphUserSettings;
import org.telegram.ui.ActionBar.ActionBarMenuOnItemClick;

/**
 * Action bar of the auto answer screen: back closes it, item 1 resets the section (switch off,
 * stored text removed).
 */
public final class ActionBarItemClickListener extends ActionBarMenuOnItemClick {

    public final TelegraphSettingsAutoAnswerActivity activity;

    public ActionBarItemClickListener(TelegraphSettingsAutoAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int id) {
        if (id == -1) {
            activity.finishFragment();
        } else if (id == 1) {
            TelegraphUserSettings settings = activity.getTSettingsUser();
            settings.clearAutoAnswer("auto_answer", false);
            settings.removeSetting("auto_answer_entities");
            // Reloading after both removals lets the section's fields take their defaults before
            // answerText is read back from the controller.
            settings.loadSettings("auto_answer", false);
            activity.answerText = activity.getAutoAnswerController().getAnswerText();
            // answerEdit and adapter stay null until the views exist; the stored settings are
            // reset either way.
            if (activity.answerEdit != null) {
                activity.answerEdit.setText(activity.answerText);
            }
            activity.textChanged = false;
            if (activity.adapter != null) {
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
