/*
 * Click handler that moves the dialog's pager to a fixed page: mode 0 goes to page 1, and any
 * other mode goes to page 0. Before scrolling it hides the soft keyboard for every non-null page
 * view. It does nothing when the target page is already current or does not exist.
 */
package org.telegram.ui.Wallet;

import android.view.View;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.Components.SwipeablePager;

public final class PageScrollClickListener implements View.OnClickListener {
    public final int mode;
    public final WalletPagerDialog pagerHolder;

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                WalletPagerDialog walletPagerDialog = this.pagerHolder;
                SwipeablePager swipeablePager = walletPagerDialog.pager;
                // Page 1 needs at least two pages. With a single page, or when page 1 is already
                // current, the click is ignored.
                if (1 < walletPagerDialog.pages.size() && 1 != swipeablePager.getCurrentPosition()) {
                    for (View page : swipeablePager.getViewPages()) {
                        if (page != null) {
                            AndroidUtilities.hideKeyboard(page);
                        }
                    }
                    swipeablePager.scrollToPosition(1);
                    return;
                }
                return;
            default:
                WalletPagerDialog holder = this.pagerHolder;
                SwipeablePager pager = holder.pager;
                // Page 0 only needs a non-empty page list.
                if (holder.pages.size() > 0 && pager.getCurrentPosition() != 0) {
                    for (View page : pager.getViewPages()) {
                        if (page != null) {
                            AndroidUtilities.hideKeyboard(page);
                        }
                    }
                    pager.scrollToPosition(0);
                    return;
                }
                return;
        }
    }

    public PageScrollClickListener(WalletPagerDialog walletPagerDialog, int mode) {
        this.mode = mode;
        this.pagerHolder = walletPagerDialog;
    }
}
