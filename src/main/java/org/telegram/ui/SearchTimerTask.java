package org.telegram.ui;

import java.util.TimerTask;

import org.telegram.messenger.FileLog;

/**
 * Runs a language search once the typing pauses: the timer is stopped and the query searched.
 */
public final class SearchTimerTask extends TimerTask {

    public final CustomLanguageSelectActivity activity;
    public final String query;

    public SearchTimerTask(CustomLanguageSelectActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void run() {
        try {
            activity.searchTimer.cancel();
            activity.searchTimer = null;
        } catch (Exception e) {
            FileLog.e(e);
        }
        activity.processSearch(query);
    }
}
