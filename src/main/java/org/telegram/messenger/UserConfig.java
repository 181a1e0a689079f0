package org.telegram.messenger;

import android.content.Context;
import android.content.SharedPreferences;

import org.telegram.tgnet.TLRPC;

/**
 * Per-account sign-in state, kept in the account's "userconfig" preferences: the signed-in user's
 * id and phone. Also the process-wide selected account and count of signed-in accounts.
 */
public class UserConfig {
    public static final int MAX_ACCOUNT_COUNT = 16;
    public static int selectedAccount;
    public static int activeAccountCount;

    private static final UserConfig[] instances = new UserConfig[MAX_ACCOUNT_COUNT];

    public final int currentAccount;
    public int clientUserId;
    public String clientPhone;

    /**
     * account must be 0 to MAX_ACCOUNT_COUNT - 1.
     */
    public static UserConfig getInstance(int account) {
        UserConfig localInstance = instances[account];
        if (localInstance == null) {
            synchronized (UserConfig.class) {
                localInstance = instances[account];
                if (localInstance == null) {
                    instances[account] = localInstance = new UserConfig(account);
                }
            }
        }
        return localInstance;
    }

    public UserConfig(int account) {
        currentAccount = account;
        // Reads from the preferences at once, so a new instance reflects what was saved.
        loadConfig();
    }

    public SharedPreferences getPreferences() {
        // Account 0 uses "userconfig"; others add the index, e.g. account 2 uses "userconfig2".
        return ApplicationLoader.applicationContext.getSharedPreferences(currentAccount == 0 ? "userconfig" : "userconfig" + currentAccount, Context.MODE_PRIVATE);
    }

    public void loadConfig() {
        SharedPreferences preferences = getPreferences();
        clientUserId = preferences.getInt("clientUserId", 0);
        clientPhone = preferences.getString("clientPhone", null);
    }

    /** Saves a signed-in user (id 0 signs the account out) and recounts the signed-in accounts. */
    public void setCurrentUser(int userId, String phone) {
        clientUserId = userId;
        clientPhone = phone;
        // commit writes synchronously, before the accounts are recounted.
        getPreferences().edit().putInt("clientUserId", userId).putString("clientPhone", phone).commit();
        AccountConstants.countActivatedAccounts();
    }

    public int getClientUserId() {
        return clientUserId;
    }

    /** The signed-in user as the account knows it (null until its users are loaded). */
    public TLRPC.User getCurrentUser() {
        return MessagesController.getInstance(currentAccount).getUser(clientUserId);
    }

        /** Whether the signed-in user, as the account knows it, has premium. */
    public boolean isPremium() {
        TLRPC.User user = MessagesController.getInstance(currentAccount).getUser(clientUserId);
        return user != null && user.premium;
    }

    public boolean isClientActivated() {
        // User id 0 means signed out.
        return clientUserId != 0;
    }

    /** The key that ties a settings backup to this account: the signed-in phone, or "" when signed out. */
    public String getUserKey() {
        return clientPhone != null ? clientPhone : "";
    }
}
