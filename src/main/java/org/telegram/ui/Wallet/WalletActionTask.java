/*
 * Runnable that performs one of three actions on a fragment, chosen by mode. Mode 0 opens a new
 * WalletListFragment. Mode 1 shows the wallet list info sheet using the fragment's context and
 * resource provider. Any other value shows a "wallet created" bulletin with a check animation,
 * title and info text.
 */
package org.telegram.ui.Wallet;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Components.BulletinBuilder;

public final class WalletActionTask implements Runnable {
    public final BaseFragment fragment;
    public final int mode;

    public WalletActionTask(BaseFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                WalletListFragment limits = new WalletListFragment();
                this.fragment.presentFragment(limits);
                return;
            case 1:
                BaseFragment context = this.fragment;
                WalletListFragment.showInfoSheet(context.getContext(), context.getResourceProvider());
                return;
            default:
                BaseFragment fragment = this.fragment;
                // The bulletin is built only when BulletinBuilder.canShow allows it for this
                // fragment; otherwise the task does nothing.
                if (BulletinBuilder.canShow(fragment)) {
                    BulletinBuilder.of(fragment).createSimpleBulletin(R.raw.contact_check, LocaleController.getString(R.string.WalletCreated, null), LocaleController.getString(R.string.WalletCreatedInfo, null)).show();
                    return;
                }
                return;
        }
    }
}
