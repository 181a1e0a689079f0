package org.telegram.messenger;

/**
 * Whether an account has its wallet available (set up in the app config of the account).
 */
public final class WalletState {
    public final boolean available;

    public WalletState(boolean available) {
        this.available = available;
    }

    /**
     * A new object on each call, so the preference is read again every time; a missing key counts
     * as unavailable.
     */
    public static WalletState getInstance(int account) {
        return new WalletState(AndroidUtilities.getAccountPreferences("mainconfig", android.content.Context.MODE_PRIVATE, account).getBoolean("walletAvailable", false));
    }
}
