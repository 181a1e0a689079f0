/*
 * When its dialog is dismissed, opens a WalletAddressFragment for the peer's address on top of the
 * current fragment, passing along the peer's domain. The kind value given at construction selects
 * a branch, and both branches take the same steps.
 */
package org.telegram.ui.Wallet;

import android.content.DialogInterface;

import org.telegram.tgnet.tl.TL_wallet;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.LaunchActivity;

public final class PeerDismissListener implements DialogInterface.OnDismissListener {
  public final int kind;
  public final TL_wallet.walletTransactionPeerAddress peerAddress;

  public PeerDismissListener(TL_wallet.walletTransactionPeerAddress peerAddress, int kind) {
    this.kind = kind;
    this.peerAddress = peerAddress;
  }

  @Override
  public final void onDismiss(android.content.DialogInterface dialogInterface) {
    switch(kind) {
      case 0: 
        BaseFragment baseFragment = LaunchActivity.getCurrentFragment();
        // With no current fragment nothing is opened, and the dismissal has no further effect.
        if (baseFragment != null) {
          WalletAddressFragment fragment = new WalletAddressFragment(peerAddress.address);
          fragment.setDomain(peerAddress.domain);
          baseFragment.presentFragment(fragment);
        }
        break;
      default: 
        BaseFragment baseF = LaunchActivity.getCurrentFragment();
        if (baseF != null) {
          WalletAddressFragment fr = new WalletAddressFragment(peerAddress.address);
          fr.setDomain(peerAddress.domain);
          baseF.presentFragment(fr);
        }
        break;
    }
  }
}
