/*
 * Extends PasscodeActivity, built with arguments 3 and 0, and adds a check that runs on destroy.
 * The boolean array is shared by reference, so a value written into it elsewhere is seen when the
 * check runs.
 */
package org.telegram.ui.Wallet;

import org.telegram.messenger.ResultCallback;
import org.telegram.ui.PasscodeActivity;

/**
 * Passcode screen that reports "PASSCODE_FAILED" to the listener when it is destroyed without
 * flags[0] having been set.
 */
public final class PasscodeCheckActivity extends PasscodeActivity {

    public final boolean[] flags;
    public final ResultCallback listener;

    public PasscodeCheckActivity(boolean[] flags, ResultCallback listener) {
        super(3, 0);
        this.flags = flags;
        this.listener = listener;
    }

    @Override
    public final void onFragmentDestroy() {
        // The superclass teardown runs first, so any failure report comes after it.
        super.onFragmentDestroy();
        // flags[0] is the shared success marker; flags must hold at least one element or this
        // throws.
        if (flags[0] == false && listener != null) {
            listener.onResult("PASSCODE_FAILED");
        }
    }

}
