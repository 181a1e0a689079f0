package org.telegram.messenger;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/**
 * App-wide configuration kept in the "userconfing" preferences: the app passcode with its wrong
 * tries and wait time, emoji and media choices, the storage folder and the local id counter.
 */
public class SharedConfig {
    public static String passcodeHash = "";
    public static byte[] passcodeSalt = new byte[0];
    public static int passcodeType;
    public static int badPasscodeTries;
    /** How long entering the passcode stays blocked; counts down to 0 once a second. */
    public static long passcodeRetryInMs;

    public static boolean useSystemEmoji;
    /** The text size of messages and the rich editor, in sp. */
    public static int fontSize = 16;
    public static boolean allowBigEmoji;
    public static boolean switchMediaTapEdge;
    public static String storageCacheDir;
    private static int lastLocalId = -210000;

    private static boolean retryCountdownRunning;

    static {
        // Without an application context, loadConfig returns early and the fields keep their
        // defaults.
        loadConfig();
    }

    private static SharedPreferences getPreferences() {
        return ApplicationLoader.applicationContext.getSharedPreferences("userconfing", Context.MODE_PRIVATE);
    }

    public static void loadConfig() {
        if (ApplicationLoader.applicationContext == null) {
            return;
        }
        SharedPreferences preferences = getPreferences();
        passcodeHash = preferences.getString("passcodeHash1", "");
        String salt = preferences.getString("passcodeSalt", "");
        // An empty stored salt loads as an empty array, matching how saveConfig writes one.
        passcodeSalt = salt.length() > 0 ? Base64.decode(salt, Base64.DEFAULT) : new byte[0];
        passcodeType = preferences.getInt("passcodeType", 0);
        badPasscodeTries = preferences.getInt("badPasscodeTries", 0);
        passcodeRetryInMs = preferences.getLong("passcodeRetryInMs", 0);
        useSystemEmoji = preferences.getBoolean("useSystemEmoji", false);
        allowBigEmoji = preferences.getBoolean("allowBigEmoji", true);
        switchMediaTapEdge = preferences.getBoolean("switchMediaTapEdge", false);
        storageCacheDir = preferences.getString("storageCacheDir", null);
        lastLocalId = preferences.getInt("lastLocalId", -210000);
        // Resumes a saved wait after a restart, from the time left.
        startRetryCountdown();
    }

    public static void saveConfig() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("passcodeHash1", passcodeHash);
        editor.putString("passcodeSalt", passcodeSalt.length > 0 ? Base64.encodeToString(passcodeSalt, Base64.DEFAULT) : "");
        editor.putInt("passcodeType", passcodeType);
        editor.putInt("badPasscodeTries", badPasscodeTries);
        editor.putLong("passcodeRetryInMs", passcodeRetryInMs);
        editor.putBoolean("useSystemEmoji", useSystemEmoji);
        editor.putBoolean("allowBigEmoji", allowBigEmoji);
        editor.putBoolean("switchMediaTapEdge", switchMediaTapEdge);
        if (storageCacheDir != null) {
            editor.putString("storageCacheDir", storageCacheDir);
        } else {
            // Removing the key makes the next load return null, not a stale folder.
            editor.remove("storageCacheDir");
        }
        editor.putInt("lastLocalId", lastLocalId);
        // commit writes synchronously, on the calling thread.
        editor.commit();
    }

    /** A wrong passcode: from the third try on, entry is blocked 5 s more per try, up to 30 s. */
    public static void increaseBadPasscodeTries() {
        badPasscodeTries++;
        if (badPasscodeTries >= 3) {
            // For example, try 3 gives 5 s, try 4 gives 10 s, and try 8 on stays at 30 s.
            passcodeRetryInMs = Math.min(30000, 5000L * (badPasscodeTries - 2));
            startRetryCountdown();
        }
        saveConfig();
    }

    private static void startRetryCountdown() {
        // Keeps two countdowns from each taking a second off every tick.
        if (retryCountdownRunning || passcodeRetryInMs <= 0) {
            return;
        }
        retryCountdownRunning = true;
        AndroidUtilities.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Ticks on the UI thread. The time left is saved only once it reaches 0.
                passcodeRetryInMs = Math.max(0, passcodeRetryInMs - 1000);
                if (passcodeRetryInMs > 0) {
                    AndroidUtilities.runOnUIThread(this, 1000);
                } else {
                    retryCountdownRunning = false;
                    saveConfig();
                }
            }
        }, 1000);
    }

    public static void toggleSwitchMediaTapEdge() {
        switchMediaTapEdge = !switchMediaTapEdge;
        saveConfig();
    }

    /** A new id for a file made on this device (counts down from -210000). */
    public static int getLastLocalId() {
        // Saved on every call, so ids are not handed out twice across restarts.
        int value = lastLocalId--;
        saveConfig();
        return value;
    }
}
