/*
 * Deferred navigation from a BaseFragment to a peer, keyed by a single long peer id in which
 * negative values are treated as chats.
 */
package org.telegram.ui.Components.Reactions;

import android.os.Bundle;

import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ProfileActivity;

// mode 0 hands the peer to ReactionsUtils; mode 1 opens the peer's profile with gifts shown.
public final class ProfileOpenRunnable implements Runnable {
    public final int mode;
    public final long userId;
    public final BaseFragment fragment;

    /**
     * Parameter order alone selects the mode. The (fragment, userId) form builds mode 0, and the
     * (userId, fragment) form below builds mode 1.
     */
    public ProfileOpenRunnable(BaseFragment fragment, long userId) {
        this.mode = 0;
        this.fragment = fragment;
        this.userId = userId;
    }

    public ProfileOpenRunnable(long userId, BaseFragment fragment) {
        this.mode = 1;
        this.userId = userId;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                BaseFragment fragment = this.fragment;
                ReactionsUtils.openPeer(this.userId, fragment);
                return;

            default:
                Bundle args1 = new Bundle();
                final long ownerId = userId;
                // Zero and positive ids are sent as user_id. A negative id is negated first, so
                // -100 is sent as chat_id 100.
                if (ownerId >= 0) {
                    args1.putLong("user_id", ownerId);
                } else {
                    args1.putLong("chat_id", -ownerId);
                }
                // Both flags are set for users and chats alike, and the new ProfileActivity is
                // pushed on top of the stored fragment.
                args1.putBoolean("my_profile", true);
                args1.putBoolean("open_gifts", true);
                ProfileActivity profileActivity = new ProfileActivity(args1, null);
                this.fragment.presentFragment(profileActivity);
                return;

        }
    }
}
