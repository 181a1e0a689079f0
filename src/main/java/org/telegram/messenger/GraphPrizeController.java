package org.telegram.messenger;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import org.telegram.ui.ActionBar.BaseFragment;

/**
 * The account's prize tasks: a task counts as done once the screen it names has been opened.
 * Done tasks are kept in the account's "graph_prize" preferences.
 */
public class GraphPrizeController extends BaseController {
    private static final GraphPrizeController[] instances = new GraphPrizeController[UserConfig.MAX_ACCOUNT_COUNT];

    public static GraphPrizeController getInstance(int num) {
        GraphPrizeController localInstance = instances[num];
        if (localInstance == null) {
            synchronized (GraphPrizeController.class) {
                localInstance = instances[num];
                if (localInstance == null) {
                    instances[num] = localInstance = new GraphPrizeController(num);
                }
            }
        }
        return localInstance;
    }

    public GraphPrizeController(int instance) {
        super(instance);
    }

    private SharedPreferences getPreferences() {
        // Kept per account, so each account tracks its own done tasks.
        return AndroidUtilities.getAccountPreferences("graph_prize", 0, currentAccount);
    }

    public boolean isTaskDone(String task) {
        // The default empty set means that no task is done yet.
        return getPreferences().getStringSet("done", new HashSet<>()).contains(task);
    }

    /** Marks the task done from the given screen; with notify the screen's account is told. */
    public void startTask(String task, BaseFragment fragment, boolean notify) {
        // A task already done is neither stored again nor announced again.
        if (isTaskDone(task)) {
            return;
        }
        // Copied before adding, because the set that getStringSet returns must not be changed in
        // place.
        Set<String> done = new HashSet<>(getPreferences().getStringSet("done", new HashSet<>()));
        done.add(task);
        // commit writes before returning, so the task is stored before anyone is told.
        getPreferences().edit().putStringSet("done", done).commit();
        if (notify) {
            getNotificationCenter().postNotificationName(NotificationCenter.updateInterfaces);
        }
    }
}
