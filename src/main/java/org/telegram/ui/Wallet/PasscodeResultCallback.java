/*
 * Filters a passcode result before passing it on: a "PASSCODE_FAILED" result is swallowed,
 * anything else goes to the delegate, and a null result also schedules a FragmentActionRunnable in
 * mode 3 after 220 ms. Both modes take the same path.
 */
package org.telegram.ui.Wallet;

import org.telegram.messenger.ResultCallback;

public final class PasscodeResultCallback implements ResultCallback {

    public final int mode;
    public final WalletAddressFragment fragment;
    public final ResultCallback delegate;

    public PasscodeResultCallback(WalletAddressFragment fragment, ResultCallback delegate, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.delegate = delegate;
    }

    @Override
    public void onResult(Object res) {
        final int mode = this.mode;
        // res must be a String or null; any other type throws ClassCastException.
        String td = (String) res;
        switch (mode) {
            case 0:
                // The comparison ignores case, and null never equals the literal, so a null result
                // is forwarded.
                if (!"PASSCODE_FAILED".equalsIgnoreCase(td)) {
                    delegate.onResult(td);
                    if (td == null) {
                        final WalletAddressFragment fragment = this.fragment;
                        fragment.fragmentView.postDelayed(new FragmentActionRunnable(fragment, 3), 220L);
                    }
                }
                break;
            default:
                if (!"PASSCODE_FAILED".equalsIgnoreCase(td)) {
                    delegate.onResult(td);
                    if (td == null) {
                        final WalletAddressFragment fragment = this.fragment;
                        fragment.fragmentView.postDelayed(new FragmentActionRunnable(fragment, 3), 220L);
                    }
                }
                break;
        }
    }
}
