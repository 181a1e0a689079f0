/*
 * Keeps one settings object per account, created on demand and cached in a map keyed by account
 * number. Each object reads and writes that account's preferences file named telegraph_user. The
 * constructor loads every cached field. putString and putBoolean write to the file but do not
 * refresh the fields, so a caller must then call loadSettings with the matching group key to see
 * the change.
 */
package org.telegram.messenger;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.SparseArray;

/**
 * Per-account custom settings
 */
public class TelegraphUserSettings extends BaseController {
    private static volatile SparseArray<TelegraphUserSettings> instances = new SparseArray<>();

    /**
     * The map is checked once without the lock and again inside it, so two threads racing on a new
     * account end up sharing one instance.
     */
    public static TelegraphUserSettings forAccount(int account) {
        TelegraphUserSettings instance = instances.get(account);
        if (instance == null) {
            synchronized (TelegraphUserSettings.class) {
                instance = instances.get(account);
                if (instance == null) {
                    instance = new TelegraphUserSettings(account);
                    instances.put(account, instance);
                }
            }
        }
        return instance;
    }

    public static void removeInstance(int account) {
        synchronized (TelegraphUserSettings.class) {
            instances.remove(account);
        }
    }
    public String theme;

    /* AUTO ANSWER */
    public boolean autoAnswerEnabled;

    /* SPECIAL CONTACT */
    public boolean specialContactEnabled;

    public TelegraphUserSettings(int account) {
        super(account);
        loadSettings(null, true);
    }

    public void removeSetting(String name) {
        SharedPreferences p = AndroidUtilities.getAccountPreferences("telegraph_user", Activity.MODE_PRIVATE, currentAccount);
        p.edit().remove(name).commit();
    }

    /**
     * Deletes the key and always returns false.
     */
    public boolean resetSetting(String name) {
        removeSetting(name);
        return false;
    }

    public void clearAutoAnswer(String key, boolean modeSet) {
        SharedPreferences p = AndroidUtilities.getAccountPreferences("telegraph_user", Activity.MODE_PRIVATE, currentAccount);
        SharedPreferences.Editor editor =  p.edit();
        // The auto answer keys are removed when modeSet is true or the key is auto_answer in any
        // letter case; otherwise an empty edit is committed.
        if (modeSet || "auto_answer".equalsIgnoreCase(key)) {
            editor.remove("auto_answer_enable");
            editor.remove("auto_answer_text");
        }

        editor.commit();
    }

    public void putString(String key, String newVal) {
        SharedPreferences p = AndroidUtilities.getAccountPreferences("telegraph_user", Activity.MODE_PRIVATE, currentAccount);

        p.edit().putString(key, newVal).commit();
    }

    public void putBoolean(String key, boolean newVal) {
        SharedPreferences p = AndroidUtilities.getAccountPreferences("telegraph_user", Activity.MODE_PRIVATE, currentAccount);
        p.edit().putBoolean(key, newVal).commit();
    }

    public void loadSettings(String key, boolean modeSet) {
        SharedPreferences p = AndroidUtilities.getAccountPreferences("telegraph_user", Activity.MODE_PRIVATE, currentAccount);
        // Each group reloads when modeSet is true or the key names that group, ignoring case; a
        // null key with modeSet false reloads nothing.
        if (modeSet || "auto_answer".equalsIgnoreCase(key)) {
            autoAnswerEnabled = p.getBoolean("auto_answer_enable", false);
        }
        if (modeSet || "special_contact".equalsIgnoreCase(key)) {
            specialContactEnabled = p.getBoolean("special_contact_enable", false);
        }
        if (modeSet || "general".equalsIgnoreCase(key)) {
            theme = p.getString("theme", null);
        }
    }
}
