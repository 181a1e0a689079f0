/*
 * Runs one of several actions for a single id, chosen by mode. Mode 0 forwards the id to Fm.a,
 * mode 3 opens the user's own profile with gifts requested, and modes 1, 2 and any other value
 * open TopicFragment.of(id). Each screen-opening mode pushes onto LaunchActivity's last fragment
 * and does nothing when there is none.
 */
package app.delegates;

import android.os.Bundle;

import com.inmobi.media.Fm;

import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.ProfileActivity;
import org.telegram.ui.TopicFragment;

public final class ProfileRunnable implements Runnable {
    public final int mode;
    public final long id;

    public ProfileRunnable(long id, int mode) {
        this.mode = mode;
        this.id = id;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                Fm.a(id);
                return;
            }
            // Modes 1 and 2 behave exactly like the default branch.
            case 1: {
                BaseFragment lastFragment = LaunchActivity.getLastFragment();
                if (lastFragment != null) {
                    lastFragment.presentFragment(TopicFragment.of(id));
                }
                return;
            }
            case 2: {
                BaseFragment lastFragment = LaunchActivity.getLastFragment();
                if (lastFragment != null) {
                    lastFragment.presentFragment(TopicFragment.of(id));
                }
                return;
            }
            case 3: {
                BaseFragment lastFragment3 = LaunchActivity.getLastFragment();
                if (lastFragment3 != null) {
                    // The bundle marks the profile as the user's own and asks for gifts to open.
                    // The second ProfileActivity argument is null.
                    Bundle args = new Bundle();
                    args.putLong("user_id", id);
                    args.putBoolean("my_profile", true);
                    args.putBoolean("open_gifts", true);
                    lastFragment3.presentFragment(new ProfileActivity(args, null));
                }
                return;
            }
            default: {
                BaseFragment aktuellInstanceFragment = LaunchActivity.getLastFragment();
                if (aktuellInstanceFragment != null) {
                    aktuellInstanceFragment.presentFragment(TopicFragment.of(id));
                }
                return;
            }
        }
    }
}
