package org.telegram.messenger;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The preferences shared by all accounts ("mainconfig").
 */
public class AccountHolder {

    public static SharedPreferences getGlobalPrefs() {
        return ApplicationLoader.applicationContext.getSharedPreferences("mainconfig", Context.MODE_PRIVATE);
    }
}
