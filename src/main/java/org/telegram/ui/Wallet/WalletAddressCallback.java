/*
 * Carries the results of WalletAddressFragment's requests back into that fragment, one callback
 * class for every kind of result, with the mode fixed when it is built. Mode 0 hands an address to
 * applyUserAddress, mode 1 applies a previewed fee, and modes 2 and 3 set the subtitle. Any other
 * mode ends loading and then either closes the fragment or binds the looked-up address and
 * refreshes the screen.
 */
package org.telegram.ui.Wallet;

import android.text.TextUtils;
import android.view.View;

import org.telegram.messenger.ResponseCallback;
import org.telegram.tgnet.tl.TL_wallet;

/**
 * A single callback type whose mode picks how the two response values are cast and applied; a
 * wrong pairing throws ClassCastException.
 */
public final class WalletAddressCallback implements ResponseCallback {
    /**
     * Values 0 to 3 select the cases below; every other value takes the default branch.
     */
    public final int mode;
    public final WalletAddressFragment fragment;

    public WalletAddressCallback(WalletAddressFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run(Object userAddress, Object text) {
        switch (mode) {
            case 0: {
                TL_wallet.walletUserAddress userAddress2 = (TL_wallet.walletUserAddress) userAddress;
                String text2 = (String) text;
                WalletAddressFragment.applyUserAddress(fragment, userAddress2);
                return;
            } case 1: {
                TL_wallet.walletTransaction userAddress2 = (TL_wallet.walletTransaction) userAddress;
                String text2 = (String) text;
                WalletAddressFragment f = fragment;
                // A null transaction leaves the current fee in place.
                if (userAddress2 != null) {
                    f.fee = userAddress2.fee;
                    // Re-renders the fee line and the Send button's enabled state with the new
                    // fee.
                    f.updateFee();
                }
                return;
            } case 2: {
                // Modes 2 and 3 take the subtitle text and bold flag; the view is hidden when the
                // text is null or empty.
                String t = (String) userAddress;
                Boolean b = (Boolean) text;
                WalletAddressFragment f = fragment;
                f.subtitle = t;
                f.subtitleBold = b;
                f.subtitleView.setText(f.subtitle);
                f.subtitleView.setVisibility(TextUtils.isEmpty(f.subtitle) ? View.GONE : View.VISIBLE);
                // The subtitle text and visibility are set before refreshSubtitle runs, so it sees
                // the new values.
                f.refreshSubtitle();
                return;
            } case 3: {
                String t = (String) userAddress;
                Boolean b = (Boolean) text;
                WalletAddressFragment f = fragment;
                f.subtitle = t;
                f.subtitleBold = b;
                f.subtitleView.setText(f.subtitle);
                f.subtitleView.setVisibility(TextUtils.isEmpty(f.subtitle) ? View.GONE : View.VISIBLE);
                f.refreshSubtitle();
                return;
            } default: {
                TL_wallet.walletUserAddress userAddress2 = (TL_wallet.walletUserAddress) userAddress;
                String text2 = (String) text;
                WalletAddressFragment f = fragment;
                // Loading ends whatever the outcome; WALLET_USER_UNAVAILABLE closes the fragment
                // instead of binding data.
                f.loading = false;
                // TextUtils.equals treats a null error text as no match, so a null error goes to
                // the binding branch.
                if (TextUtils.equals(text2, "WALLET_USER_UNAVAILABLE")) {
                    f.finishFragment();
                } else {
                    f.userAddress = userAddress2;
                    // A null result clears userAddress but keeps the previous address string.
                    if (userAddress2 != null) f.address = userAddress2.address;
                    // The list exists only after createView; before that, the update is skipped.
                    if (f.listView != null) f.listView.adapter.update(true);
                    f.refreshContent();
                    f.refreshState();
                    if (f.peerView != null) {
                        // bindUser gets f.address, which is still the earlier string when the
                        // lookup returned null.
                        f.peerView.bindUser(f.address, f.user);
                    }
                }
                return;
            }
        }
    }
}
