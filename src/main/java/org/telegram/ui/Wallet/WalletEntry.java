/*
 * Pairs a wallet name and default flag with a new AnimatedValue built from the given one and its
 * startValue, so entry must be non-null.
 */
package org.telegram.ui.Wallet;

public final class WalletEntry {

    public final String name;
    public final boolean isDefault;
    public final AnimatedValue entry;

    public WalletEntry(WalletContext holder, String name, boolean isDefault, AnimatedValue entry) {
        this.name = name;
        this.isDefault = isDefault;
        this.entry = new AnimatedValue(holder, entry, entry.startValue, true);
    }
}
