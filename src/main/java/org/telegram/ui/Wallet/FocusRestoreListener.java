/*
 * Re-posts a fragment's focus-restoring runnable on its input field whenever the window regains
 * focus after the fragment asked for focus.
 */
package org.telegram.ui.Wallet;

import android.view.ViewTreeObserver;

public final class FocusRestoreListener implements ViewTreeObserver.OnWindowFocusChangeListener {

    public final WalletAddressFragment fragment;

    public FocusRestoreListener(WalletAddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        final WalletAddressFragment fragment = this.fragment;
        final Runnable runnableRestoreFocus = fragment.restoreFocusRunnable;
        if (hasFocus && fragment.focusRequested) {
            if (fragment.inputField != null) {
                // Removing pending posts first keeps at most one queued copy from this listener
                // when focus flips repeatedly; a null input field skips the restore.
                fragment.inputField.removeCallbacks(runnableRestoreFocus);
                fragment.inputField.post(runnableRestoreFocus);
            }
        }
    }
}
