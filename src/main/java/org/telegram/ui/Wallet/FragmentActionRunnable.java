package org.telegram.ui.Wallet;

/**
 * A step of the transfer screen run later, by kind. Kind 3: the transfer went out, so the screen
 * closes.
 */
public final class FragmentActionRunnable implements Runnable {
    public final WalletAddressFragment fragment;
    public final int kind;

    public FragmentActionRunnable(WalletAddressFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3:
            // Every kind, not only 3, closes the screen.
            default:
                fragment.finishFragment();
                break;
        }
    }
}
