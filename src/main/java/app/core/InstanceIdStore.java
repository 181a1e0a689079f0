/*
 * Wraps a preference entry that holds one token as two parts joined by "!", and reads and writes
 * it under the instance lock. initStore must run first, or the other methods hit a null entry.
 */
package app.core;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.regex.Pattern;

public final class InstanceIdStore {
    public static WeakReference instanceRef;
    public final ScheduledThreadPoolExecutor executor;
    public final SharedPreferences prefs;
    public PreferenceEntry store;

    public InstanceIdStore(SharedPreferences sharedPreferences, ScheduledThreadPoolExecutor scheduledThreadPoolExecutor) {
        this.executor = scheduledThreadPoolExecutor;
        this.prefs = sharedPreferences;
    }

    public final synchronized StoredToken getToken() {
        StoredToken resourceProvider;
        String string = this.store.readEntry();
        Pattern pattern = StoredToken.pattern;
        // TextUtils.isEmpty treats null and "" alike, so a missing entry yields null.
        if (TextUtils.isEmpty(string)) {
            resourceProvider = null;
        } else {
            // Limit -1 keeps trailing empty parts: "a!b" gives a token, "a!" gives one with an
            // empty second part, and "a!b!c" gives null.
            String[] split = string.split("!", -1);
            resourceProvider = null;
            if (split.length == 2) {
                resourceProvider = new StoredToken(split[0], split[1]);
            }
        }
        return resourceProvider;
    }

    public final synchronized void initStore() {
        this.store = PreferenceEntry.create(this.prefs, this.executor);
    }

    public final synchronized void saveToken(StoredToken resourceProvider) {
        this.store.writeEntry(resourceProvider.value);
    }
}
