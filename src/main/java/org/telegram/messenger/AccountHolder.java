/*
 * Keeps one holder per account, created lazily under a class lock. Each holder carries its account
 * number and a gift style object. It hands out UsernameResolver objects bound to that account. It
 * also gives static access to the global preference file.
 */
package org.telegram.messenger;

import android.content.Context;
import android.content.SharedPreferences;

import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;

/**
 * The preferences shared by all accounts ("mainconfig").
 */
public class AccountHolder {
    /**
     * The index is the account number, so getInstance throws for numbers outside 0 to
     * MAX_ACCOUNT_COUNT-1.
     */
    private static final AccountHolder[] instances = new AccountHolder[UserConfig.MAX_ACCOUNT_COUNT];

    public final int currentAccount;
    public final GiftSlugState.Styles giftStyles = new GiftSlugState.Styles();

    public AccountHolder(int account) {
        currentAccount = account;
    }

    /**
     * Synchronized on the class, so concurrent first calls for the same account create only one
     * instance.
     */
    public static synchronized AccountHolder getInstance(int account) {
        if (instances[account] == null) {
            instances[account] = new AccountHolder(account);
        }
        return instances[account];
    }

    public UsernameResolver getUsernameResolver() {
        // Returns a new resolver on each call, and the resolver holds only the account number.
        return new UsernameResolver(currentAccount);
    }

    /**
     * Finds the user with a username among the ones the account knows, else asks the server
     * (contacts.resolveUsername); the callback gets its id on the UI thread, or null.
     */
    public static final class UsernameResolver {
        private final int account;

        UsernameResolver(int account) {
            this.account = account;
        }

        public void resolve(String username, String referer, java.util.function.Consumer<Long> callback) {
            // Checks the local cache first. A hit calls back synchronously on the caller's thread,
            // without switching to the UI thread.
            TLRPC.User user = MessagesController.getInstance(account).getUserByUsername(username);
            if (user != null) {
                callback.accept((long) user.id);
                return;
            }
            TLRPC.TL_contacts_resolveUsername req = new TLRPC.TL_contacts_resolveUsername();
            req.username = username;
            ConnectionsManager.getInstance(account).sendRequest(req, (response, error) -> AndroidUtilities.runOnUIThread(() -> {
                if (response instanceof TLRPC.TL_contacts_resolvedPeer) {
                    // Stores the returned users in MessagesController before answering.
                    MessagesController.getInstance(account).putUsers(((TLRPC.TL_contacts_resolvedPeer) response).users, false);
                    long userId = ((TLRPC.TL_contacts_resolvedPeer) response).peer.user_id;
                    // A zero user_id is reported as null, the same as an error or any other
                    // response type.
                    callback.accept(userId != 0 ? Long.valueOf(userId) : null);
                } else {
                    callback.accept(null);
                }
            }));
        }
    }

    public static SharedPreferences getGlobalPrefs() {
        // Opened through the application context, so it does not depend on any activity.
        return ApplicationLoader.applicationContext.getSharedPreferences("mainconfig", Context.MODE_PRIVATE);
    }
}
