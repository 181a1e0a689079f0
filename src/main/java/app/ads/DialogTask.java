/*
 * Runs a two-phase load. Kind 0 reads entries from LocalStore, by a list of ids and by a
 * comma-joined list, and then posts a kind 1 DialogTask to the UI thread. That task carries the
 * two result lists in the ids and usernames slots, along with the original keys. The second phase
 * hands both lists to AccountHolder and then looks up each key by name. It asks the name resolver
 * to resolve any key that is not found, and posts notification 30 if at least one key was found.
 */
package app.ads;

import android.text.TextUtils;

import java.util.ArrayList;

import org.telegram.messenger.AccountHolder;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.LocalStore;
import org.telegram.messenger.AndroidUtilities;

public final class DialogTask implements Runnable {

    public final int kind;
    public final int accountId;
    public final ArrayList usernames;
    public final ArrayList<String> keys;
    public final ArrayList ids;

    /**
     * Arguments come in a different order from the fields: ids first and kind last.
     */
    public DialogTask(ArrayList ids, int accountId, ArrayList usernames, ArrayList<String> keys, int kind) {
        this.kind = kind;
        this.ids = ids;
        this.accountId = accountId;
        this.usernames = usernames;
        this.keys = keys;
    }

    @Override
    public final void run() {

        switch (kind) {

            case 0: {

                ArrayList ids = this.ids;
                int accountId = this.accountId;
                ArrayList usernames = this.usernames;

                // The result lists are created before the reads, so the UI phase always gets
                // lists, which are empty when a read is skipped or fails.
                ArrayList users = new ArrayList<>();
                ArrayList users2 = new ArrayList<>();

                try {

                    if (!ids.isEmpty()) {
                        LocalStore.getInstance(accountId).loadByIds(ids, false, users);
                    }

                    if (!usernames.isEmpty()) {
                        // The names are joined with commas, so ["a", "b"] becomes "a,b".
                        LocalStore.getInstance(accountId).loadByJoinedIds(
                                TextUtils.join(",", usernames),
                                users2
                        );
                    }

                } catch (Exception e) {
                    // A failed read is passed to the store's own handler, and the UI phase is
                    // still posted with whatever was collected.
                    LocalStore.getInstance(accountId).handleException(e, true);
                }

                AndroidUtilities.runOnUIThread(
                        new DialogTask(
                                users, accountId, users2, this.keys, 1
                        )
                );

                break;
            }
            default: {

                ArrayList ids = this.ids;

                if (!ids.isEmpty()) {
                    AccountHolder.getInstance(accountId).applyLoadedByIds(ids, true);
                }

                ArrayList usernames = this.usernames;

                if (!usernames.isEmpty()) {
                    AccountHolder.getInstance(accountId).applyLoadedByJoinedIds(usernames, true);
                }

                ArrayList<String> keys = this.keys;
                int loadedCount = 0;

                // With keys ["x", "y"] where only x is found, y is sent to the resolver,
                // loadedCount ends at 1 and the notification is posted. If no key is found,
                // nothing is posted here.
                for (String key : keys) {

                    if (AccountHolder.getInstance(accountId).findByName(key) == null) {
                        AccountHolder.getInstance(accountId).getNameResolver().resolve(key, null, new ActionConsumer(0));
                    } else {
                        loadedCount++;
                    }
                }

                if (loadedCount > 0) {
                    NotificationCenter.getInstance(accountId)
                            .postNotification(30);
                }

                break;
            }
        }
    }
}
