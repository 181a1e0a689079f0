/*
 * ResultCallback whose mode decides how the result object is cast and applied to a
 * WalletListFragment. Mode 0 takes a Boolean that locks the tabs and forces page 1. Mode 1 stores
 * a normalized search query and refreshes the second list. Mode 2 takes a Float collapse ratio
 * that fades and squashes the header's children. Mode 3 passes a String to processInput. Any other
 * mode takes a user and either opens an address screen or posts a fallback task.
 */
package org.telegram.ui.Wallet;

import android.view.View;

import java.util.Locale;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ResultCallback;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.Components.UItemListView;
import org.telegram.ui.LocaleFormatter;

public final class WalletUiCallback implements ResultCallback {
    public final WalletListFragment walletFragment;
    public final int mode;

    public WalletUiCallback(WalletListFragment walletFragment, int mode) {
        this.mode = mode;
        this.walletFragment = walletFragment;
    }

    @Override
    public final void onResult(Object message) {
        switch (this.mode) {
            case 0:
                // Unboxing requires a non-null Boolean from the caller.
                Boolean isBurning = (Boolean) message;
                WalletListFragment fragment = this.walletFragment;
                fragment.leftTab.setClickable(!isBurning);
                fragment.rightTab.setClickable(!isBurning);
                if (isBurning) {
                    // While true, both tabs are unclickable and the pager is pinned to page 1;
                    // false only re-enables the tabs and leaves the page as it is.
                    fragment.currentPage = 1;
                    fragment.viewPager.setPosition(1);
                    fragment.viewPager.post(new UiTask(fragment, 7));
                    return;
                }
                return;
            case 1:
                WalletListFragment fragment1 = this.walletFragment;
                // Trimming and lowercasing with Locale.ROOT turn, e.g., "  Alice " into "alice"
                // regardless of device language.
                fragment1.searchQuery = ((String) message).trim().toLowerCase(Locale.ROOT);
                UItemListView[] pagers = fragment1.bounceScale;
                // The refresh, scroll to the top and follow-up task run only if the second list
                // has been created.
                if (pagers[1] != null) {
                    WalletListFragment.refreshList(pagers[1], true);
                    pagers[1].scrollToPosition(0);
                    pagers[1].post(new UiTask(fragment1, 7));
                    return;
                }
                return;
            case 2:
                float ratio = (Float) message;
                WalletListFragment fragment2 = this.walletFragment;
                // An unchanged ratio returns early, so repeated identical progress values cause no
                // relayout.
                if (fragment2.collapseProgress != ratio) {
                    fragment2.collapseProgress = ratio;
                    float alpha = LocaleFormatter.mapRange(ratio, 0.6F, 1.0F, 0.0F);
                    for (int j = 0; j < fragment2.headerLayout.getChildCount(); j++) {
                        View child = fragment2.headerLayout.getChildAt(j);
                        child.setAlpha(alpha);
                        child.setPivotY(0.0F);
                        // With pivot Y at 0 the top edge stays fixed; ratio 0.25 gives scaleY
                        // 0.75, shrinking each child toward its top.
                        child.setScaleY(1.0F - ratio);
                    }
                    // 4 is IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS and 0 is AUTO, so any
                    // nonzero collapse hides the header subtree from accessibility services.
                    fragment2.headerLayout.setImportantForAccessibility(ratio != 0.0F ? 4 : 0);
                    fragment2.headerLayout.requestLayout();
                    return;
                }
                return;
            case 3:
                WalletListFragment.processInput(this.walletFragment, (String) message);
                return;
            default:
                TLRPC.User user = (TLRPC.User) message;
                WalletListFragment envelope = this.walletFragment;
                // A finished fragment ignores late results, so no screen is pushed after it has
                // closed.
                if (envelope.isFinished) {
                    return;
                }
                // A null user posts UiTask mode 11 to the UI thread instead of opening
                // WalletAddressFragment.
                if (user == null) {
                    AndroidUtilities.runOnUIThread(new UiTask(envelope, 11));
                    return;
                } else {
                    envelope.presentFragment(new WalletAddressFragment(user));
                    return;
                }
        }
    }
}
