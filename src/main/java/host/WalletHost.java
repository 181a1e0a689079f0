package host;

import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Wallet.WalletActivity;

/**
 * What a wallet card view asks of the screen that shows it: the screen itself, whether its gift
 * tray is out, and whether the screen is the one in front (not paused).
 */
public class WalletHost {
    public final BaseFragment fragment;

    public WalletHost(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public boolean isTrayVisible() {
        // Screens other than WalletActivity never report a visible tray.
        return fragment instanceof WalletActivity && ((WalletActivity) fragment).trayProgress > 0;
    }

    public boolean isActive() {
        // A null fragment counts as inactive, as does one no longer attached to an activity.
        return fragment != null && !fragment.isPaused() && fragment.getParentActivity() != null;
    }
}
