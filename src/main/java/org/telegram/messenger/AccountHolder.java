package org.telegram.messenger;

import android.content.Context;
import android.content.SharedPreferences;

import org.telegram.tgnet.TLRPC;

/**
 * The preferences shared by all accounts ("mainconfig").
 */
public class AccountHolder {
    private static final AccountHolder[] instances = new AccountHolder[UserConfig.MAX_ACCOUNT_COUNT];

    public final int currentAccount;
    public final GiftSlugState.Styles giftStyles = new GiftSlugState.Styles();

    public AccountHolder(int account) {
        currentAccount = account;
    }

    public static synchronized AccountHolder getInstance(int account) {
        if (instances[account] == null) {
            instances[account] = new AccountHolder(account);
        }
        return instances[account];
    }

    public UsernameResolver getUsernameResolver() {
        return new UsernameResolver(currentAccount);
    }

    /**
     * Finds the user with a username among the ones the account knows; the callback gets its id,
     * or null.
     */
    public static final class UsernameResolver {
        private final int account;

        UsernameResolver(int account) {
            this.account = account;
        }

        public void resolve(String username, String referer, java.util.function.Consumer<Long> callback) {
            TLRPC.User user = MessagesController.getInstance(account).getUserByUsername(username);
            callback.accept(user != null ? (long) user.id : null);
        }
    }

    public static SharedPreferences getGlobalPrefs() {
        return ApplicationLoader.applicationContext.getSharedPreferences("mainconfig", Context.MODE_PRIVATE);
    }
}
