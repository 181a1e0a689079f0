package org.telegram.messenger;

/**
 * The app config's widget setting of an account: whether widgets are turned off.
 */
public final class WidgetsConfig {
    public final boolean disabled;

    public WidgetsConfig(boolean disabled) {
        this.disabled = disabled;
    }

    /**
     * Reads the same "mainconfig" preferences as WalletState; a missing key leaves widgets on.
     */
    public static WidgetsConfig getInstance(int account) {
        return new WidgetsConfig(AndroidUtilities.getAccountPreferences("mainconfig", android.content.Context.MODE_PRIVATE, account).getBoolean("widgetsDisabled", false));
    }
}
