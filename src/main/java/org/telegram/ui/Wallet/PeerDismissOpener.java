/*
 * Opens a WalletAddressFragment for the transaction peer's address on top of the last fragment
 * from LaunchActivity once a dialog is dismissed. Mode 0 passes only the address. Any other mode
 * also passes the peer's domain through setDomain.
 */
package org.telegram.ui.Wallet;

import android.content.DialogInterface;

import org.telegram.tgnet.tl.TL_wallet;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.LaunchActivity;

public final class PeerDismissOpener implements DialogInterface.OnDismissListener {

    public final int mode;
    public final TL_wallet.WalletTransactionPeer peer;

    public PeerDismissOpener(TL_wallet.WalletTransactionPeer peer, int mode) {
        this.mode = mode;
        this.peer = peer;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        BaseFragment fragment;
        switch (mode) {
            default:
                fragment = LaunchActivity.getLastFragment();
                // With no fragment to present on, the dismiss has no effect.
                if (fragment != null) {
                    WalletAddressFragment walletFragment = new WalletAddressFragment(peer.address);
                    walletFragment.setDomain(peer.domain);
                    fragment.presentFragment(walletFragment);
                }
                break;
            case 0:
                fragment = LaunchActivity.getLastFragment();
                // Same null guard as the default branch, but no domain is set here.
                if (fragment != null) {
                    fragment.presentFragment(new WalletAddressFragment(peer.address));
                }
                break;
        }
    }
}
