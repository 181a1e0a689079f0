package org.telegram.messenger;

/**
 * One account's number, handed to helpers that act for an account.
 */
public class AccountInstance {
    private static final AccountInstance[] instances = new AccountInstance[UserConfig.MAX_ACCOUNT_COUNT];

    private final int currentAccount;

    public static AccountInstance getInstance(int num) {
        // The slot is read without the lock first, then rechecked under it so only one instance
        // per slot is created.
        AccountInstance localInstance = instances[num];
        if (localInstance == null) {
            synchronized (AccountInstance.class) {
                localInstance = instances[num];
                if (localInstance == null) {
                    instances[num] = localInstance = new AccountInstance(num);
                }
            }
        }
        return localInstance;
    }

    public AccountInstance(int instance) {
        currentAccount = instance;
    }

    public int getCurrentAccount() {
        return currentAccount;
    }
}
