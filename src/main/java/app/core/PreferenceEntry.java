/*
 * Reads one string under a fixed key straight from the preferences on the caller's thread, while
 * writes commit on the given executor. A read right after writeEntry may still see the old value.
 */
package app.core;

import android.content.SharedPreferences;

import java.util.concurrent.Executor;

/**
 * One persisted entry in the given preferences; writes are applied on the given executor.
 */
public final class PreferenceEntry {
    static final String KEY = "instance_id_entry";

    public final SharedPreferences prefs;
    public final Executor executor;

    private PreferenceEntry(SharedPreferences prefs, Executor executor) {
        this.prefs = prefs;
        this.executor = executor;
    }

    public static PreferenceEntry create(SharedPreferences prefs, Executor executor) {
        return new PreferenceEntry(prefs, executor);
    }

    // The stored entry, or "" when there is none.
    public String readEntry() {
        return prefs.getString(KEY, "");
    }

    public void writeEntry(String value) {
        executor.execute(() -> prefs.edit().putString(KEY, value).commit());
    }
}
