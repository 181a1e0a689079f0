/*
 * Routes a click to one of five actions on the owning wallet list fragment, chosen by the kind
 * fixed at construction. Kind 0 opens a section screen, kinds 1 to 3 call the fragment's header,
 * secondary and main handlers, and any other value goes to the footer handler.
 */
package org.telegram.ui.Wallet;

import android.view.View;

import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.SectionFragment;

public final class ActionClickListener implements View.OnClickListener {
    public final WalletListFragment owner;
    public final int kind;

    public ActionClickListener(WalletListFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                // WalletListFragment is used as a BaseFragment here so it can present the section screen.
                BaseFragment baseFragment = owner;
                baseFragment.presentFragment(new SectionFragment(6, null));
                break;
            case 1:
                WalletListFragment.onHeaderActionClick(owner);
                break;
            case 2:
                WalletListFragment.onSecondaryActionClick(owner);
                break;
            case 3:
                owner.onMainActionClick();
                break;
            // Any kind outside 0 to 3, negatives included, reaches the footer handler.
            default:
                WalletListFragment.onFooterActionClick(owner);
                break;
        }
    }
}
